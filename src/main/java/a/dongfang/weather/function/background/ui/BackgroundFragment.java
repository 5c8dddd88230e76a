/*
 * Builds and drives a layered weather background: a frame holding a static blur-source picture, a
 * scripted animated view, a full-screen video with a fallback picture, a blur overlay, a fade-out
 * snapshot and a dark mask. Weather callbacks pick one of two paths. A downloaded video is shown
 * through a synthesized event 6 passed to onBackgroundEvent. A script-built XComponent is shown
 * through setDynamicBg, either at once or through the helper's onBuildXComponentFinish callback.
 * EventBus events and a broadcast receiver adjust blur, video playback and reloads on clock
 * changes. Listeners are registered in onActivityCreated, after onCreateView has built the views
 * they touch, and are removed in onDestroy.
 */
package a.dongfang.weather.function.background.ui;

import common.base.util.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import common.library.base.thread.RemoteModuleInitializer;

import a.dongfang.weather.R;
import a.dongfang.weather.TimeManager;
import a.dongfang.weather.download.WeatherResource;
import a.dongfang.weather.event.BackgroundEvent;
import a.dongfang.weather.function.background.bean.ScriptBean;
import a.dongfang.weather.function.background.module.DynamicBackgroundManager;
import a.dongfang.weather.function.background.module.ScriptToXComponentHelper;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.setting.module.ISettingChangeListener;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.weather.bean.AlertBean;
import a.dongfang.weather.function.weather.bean.CurrentBean;
import a.dongfang.weather.function.weather.bean.Forecast10DayBean;
import a.dongfang.weather.function.weather.bean.Forecast24hBean;
import a.dongfang.weather.function.weather.bean.LocalDataBean;
import a.dongfang.weather.function.weather.bean.Past24hBean;
import a.dongfang.weather.function.weather.bean.TipsBean;
import a.dongfang.weather.function.weather.module.WeatherDataManager;
import a.dongfang.weather.mars.XComponent;
import a.dongfang.weather.ui.AnimationListenerAdapter;
import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.ui.FullScreenVideoView;
import a.dongfang.weather.ui.OnLayoutListener;
import a.dongfang.weather.ui.OnLayoutListenerProxy;
import a.dongfang.weather.ui.blur.BlurKit;
import a.dongfang.weather.ui.blur.BlurLayout;
import a.dongfang.weather.utils.WeatherUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class BackgroundFragment extends BaseFragment implements OnLayoutListener,
        ScriptToXComponentHelper.OnBuildXComponentListener, WeatherDataManager.IWeatherDataReadyListener,
        ISettingChangeListener {


    public static final String TAG = "BackgroundFragment";

    /**
     * Singleton that maps a script name from getBackgroundScriptName to the ScriptBean that
     * setDynamicBg builds.
     */
    public DynamicBackgroundManager mDynamicBackgroundManager;


    /**
     * Scripted animated background. setDynamicBg reads its width and height, and until the first
     * swap to the static picture it is the view the blur overlay blurs.
     */
    public DynamicBackgroundView mBgLayout = null;



    public WeatherDataManager mDataManager;
    /**
     * Weather type whose scripted background is currently shown. It starts at 1, and
     * checkToUpdateUI does nothing while it is still 1.
     */
    public int mCurrentWeatherType = 1;

    /**
     * Latest weather type from current data. Video choice reads it directly, while the scripted
     * background takes it only when the 10-day forecast arrives.
     */
    public int mTmpWeatherType = mCurrentWeatherType;
    /**
     * Type for which displayVideoBg last ran; together with mLastLocationKey it keeps repeated
     * identical data from restarting the video.
     */
    public int mLastWeatherType = mCurrentWeatherType;
    /**
     * Passed to the script name lookup and to setXComponent; onActivityCreated sets it to true.
     */
    public boolean mIsDynamic = true;

    /**
     * Day flag used for the last script lookup; setDynamicBg compares it with isDayTime() to
     * detect a day/night flip.
     */
    public boolean mIsDay = true;
    /**
     * Sunrise and sunset default to 6:00 and 18:00 until resetSunriseSunsetMoment reads the first
     * daily forecast.
     */
    public int mSunriseHour = 6;
    public int mSunriseMin = 0;
    public int mSunsetHour = 18;
    public int mSunsetMin = 0;

    /**
     * First current-data entry for the selected location. While it is null, event 7 and setting
     * changes do nothing, and displayVideoBg assumes daytime.
     */
    public CurrentBean mCurrentWeatherBean = null;

    public Forecast10DayBean mForecast10DayBean = null;

    public TimeManager mTimeManager;

    public ScriptToXComponentHelper mScriptToXComponentHelper;
    public WeatherSettingController mSettingCtrl;

    public BlurLayout mBlurLayout;
    /**
     * Blur level recorded by events 2 and 4; event 1 animates back to it instead of to zero.
     */
    public float mCurrentBlurProportion;

    /**
     * One animator shared by the blur animations; each new start cancels the running one first.
     */
    public ValueAnimator mBlurAnimator;

    public ImageView mBlurImage;

    /**
     * Alpha of the blur overlay and the dark mask, from 0 (clear) to 1 (fully blurred).
     */
    public float mCurrentBlurAlpha;

    /**
     * Semi-transparent dark layer whose alpha follows the blur alpha, so blurring also darkens.
     */
    public ImageView mImgDarkMask;


    /**
     * Holds a quarter-size snapshot of mBgGroup while the old background fades out over the new
     * one.
     */
    public ImageView mImgBgTransition;
    public FrameLayout mBgGroup;

    public boolean mIsLockScreen = false;

    /**
     * Set once event 7 has started a video. Nothing in this class clears it, so event 7 acts at
     * most once per instance.
     */
    public boolean mHasSetBg = false;

    /**
     * Blur radius from 0 to 10.
     */
    public int mCurrentBlurRadius;

    /**
     * Forwards layout changes of mBgLayout to onLayoutChange; it is destroyed in onDestroyView.
     */
    public OnLayoutListenerProxy mBgLayoutProxy;

    public ScriptBean mCurrentScriptBean;

    /**
     * Image carrying the same fallback picture as the video, shown briefly while the video is
     * hidden so no blank frame appears.
     */
    public ImageView mVideoBg;

    public VideoView mVideoView;

    /**
     * Location key for which displayVideoBg last ran, so a city change re-evaluates the video even
     * when the weather type matches.
     */
    public String mLastLocationKey;

    @Override
    public boolean needCacheInMemory() {
        return true;
    }

    @Override
    public int getContainerViewId() {
        return R.id.main_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Root frame. Its default night drawable shows wherever no upper layer draws.
        FrameLayout contentLayout = new FrameLayout(getActivity());
        contentLayout.setBackgroundResource(R.drawable.default_dynamicbg_sunny_night_bg);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // Children are added bottom to top: blur-source picture, scripted view, video, video
        // fallback image, blur overlay. The snapshot image and the dark mask are added to the root
        // above the whole group.
        mBgGroup = new FrameLayout(getActivity());
        mBgGroup.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(mBgGroup);

        // Holds the static picture for the current video type; event 6 makes it the blur source in
        // place of mBgLayout.
        mBlurImage = new ImageView(getActivity());
        mBlurImage.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBlurImage.setLayoutParams(params);
        mBgGroup.addView(mBlurImage);
        mBgLayout = new DynamicBackgroundView(getActivity());
        mBgLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBgGroup.addView(mBgLayout);

        // The video starts hidden, and event 6 makes it visible when a file path is found.
        mVideoView = new FullScreenVideoView(getActivity());
        mVideoView.setVisibility(View.GONE);
        mVideoView.setZOrderOnTop(false);
        // On completion it restarts playback and turns on looping on the player, so later plays
        // repeat by themselves.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startVideo();
                if (mp != null)
                    mp.setLooping(true);
            }
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog and the
        // completion listener is not called.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Event 6 gives the video view the fallback picture as its background. It is
                // cleared once the first frame renders, so the picture covers the gap before the
                // video appears.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            mVideoView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return true;
                    }
                });
            }
        });
        // Reuses the match-parent FrameLayout params built for mBlurImage.
        mVideoView.setLayoutParams(params);

        mBgGroup.addView(mVideoView);
        mVideoBg = new ImageView(getActivity());
        mVideoBg.setVisibility(View.GONE);
        mBgGroup.addView(mVideoBg);


        mBgLayout.setId(R.id.dynamic_background);

        // Blurs mBgLayout by default; it stays hidden until a blur alpha above zero makes it
        // visible.
        mBlurLayout = new BlurLayout(getActivity());
        mBlurLayout.setViewToBlur(mBgLayout);
        mBlurLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBlurLayout.setId(R.id.blur_layout);
        mBlurLayout.setVisibility(View.GONE);
        mBlurLayout.lockPosition();
        mBlurLayout.lockView();
        mBgGroup.addView(mBlurLayout);
        mImgBgTransition = new ImageView(getActivity());
        mImgBgTransition.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(mImgBgTransition);

        mImgDarkMask = new ImageView(getActivity());
        // Semi-transparent dark grey; the image stays hidden until blur starts.
        mImgDarkMask.setImageDrawable(new ColorDrawable(Color.parseColor("#4D282828")));
        mImgDarkMask.setScaleType(ImageView.ScaleType.FIT_XY);
        mImgDarkMask.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mImgDarkMask.setVisibility(View.GONE);
        contentLayout.addView(mImgDarkMask);

        return contentLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // EventBus throws when the same subscriber registers twice, so the registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mScriptToXComponentHelper = new ScriptToXComponentHelper(getActivity());
        mScriptToXComponentHelper.setOnBuildXComponentListener(this);

        // Layout changes of mBgLayout now reach onLayoutChange, which is what first loads a script
        // once the view has a size.
        mBgLayoutProxy = new OnLayoutListenerProxy(mBgLayout, this);

        mDynamicBackgroundManager = DynamicBackgroundManager.getInstance();

        mDataManager = WeatherDataManager.getInstance();
        mDataManager.registerWeatherDataReadyListener(this);

        mSettingCtrl = WeatherSettingController.getInstance();
        // Listens for setting id 6 only; onSettingValueChanged filters on the same id and
        // onDestroy removes it with that id.
        mSettingCtrl.addSettingChangeListener(this, 6);

        mTimeManager = TimeManager.getInstance();
        // The time tick arrives each minute for the sunrise/sunset check. Time and zone changes
        // and the app's background-loading broadcasts also reload the background.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction("com.gau.go.launcherex.gowidget.weatherwidget.goweather.ACTION_UPDATE_DATA");

        intentFilter.addAction("com.gau.go.launcherex.gowidget.weatherwidget.ACTION_SCREEN_BACKGROUND_LOADING_FINISH");

        intentFilter.addAction("com.gau.go.launcherex.gowidget.weatherwidget.ACTION_BACKGROUND_CHANGE_FINISH");
        intentFilter.addAction("com.gau.go.launcherex.gowidget.weatherwidget.ACTION_DYNAMICBACKGROUND_ONE_RELOAD_DONE");

        // Unregistered in onDestroy while the activity still exists.
        getActivity().registerReceiver(mReceiver, intentFilter);


        mIsDynamic = true;
    }

    /**
     * Runs on the main thread. displayVideoBg and case 7 also call it directly with events they
     * build, so those callers touch views from the same thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundEvent(BackgroundEvent event) {
        switch (event.mEventId) {
            // Event 0 raises the blur to fully opaque over 500 ms and pauses the video underneath.
            case 0:
                // 背景（动态或静态）做模糊效果
                startClearToBlurAnimation();
                pauseVideo();
                break;

            case 1:
                // Event 1 returns to the recorded proportion, not to zero. For example, a stored
                // 0.3 leaves the overlay at alpha 0.3, and the video resumes.
                startBlurToClearAnimation();
                startVideo();
                break;

            // 切换视频背景
            case 6:
                // Stops the scripted animation before the video takes over the background.
                mBgLayout.onStop();
                String filePath = null;
                // Here mWeatherType is a background type from 1 to 8, as returned by
                // getBgWeatherType, not a raw weather-data type. Each case sets the video file and
                // puts the same fallback picture on the video view, the fallback image and the
                // blur source.
                switch (event.mWeatherType) {
                    case 1:
                        // 下雨白天动态壁纸
                        Logger.log(TAG, " 下雨白天动态壁纸");
                        filePath = WeatherResource.RAINY_DAY.getSavePath();
                        mVideoView.setBackgroundResource(R.mipmap.default_bg_day_rain);
                        mVideoBg.setBackgroundResource(R.mipmap.default_bg_day_rain);
                        mBlurImage.setImageResource(R.mipmap.default_bg_day_rain);
                        break;

                    case 2:
                        // 下雨晚上动态壁纸
                        Logger.log(TAG, " 下雨晚上动态壁纸");
                        filePath = WeatherResource.RAINY_NIGHT.getSavePath();
                        mVideoView.setBackgroundResource(R.mipmap.default_bg_night_rain);
                        mVideoBg.setBackgroundResource(R.mipmap.default_bg_night_rain);
                        mBlurImage.setImageResource(R.mipmap.default_bg_night_rain);
                        break;

                    case 3:
                        // 打雷晚上动态壁纸
                        Logger.log(TAG, " 打雷晚上动态壁纸");
                        filePath = WeatherResource.THUNDER_NIGHT.getSavePath();
                        mVideoView.setBackgroundResource(R.mipmap.default_bg_night_strom);
                        mVideoBg.setBackgroundResource(R.mipmap.default_bg_night_strom);
                        mBlurImage.setImageResource(R.mipmap.default_bg_night_strom);
                        break;

                    case 4:
                        // 打雷白天动态壁纸
                        Logger.log(TAG, " 打雷白天动态壁纸");
                        filePath = WeatherResource.THUNDER_DAY.getSavePath();
                        mVideoView.setBackgroundResource(R.mipmap.default_bg_day_strom);
                        mVideoBg.setBackgroundResource(R.mipmap.default_bg_day_strom);
                        mBlurImage.setImageResource(R.mipmap.default_bg_day_strom);
                        break;

                    case 5:
                        // 下雪白天动态壁纸
                        Logger.log(TAG, " 下雪白天动态壁纸");
                        filePath = WeatherResource.SNOW_DAY.getSavePath();
                        mVideoView.setBackgroundResource(R.mipmap.default_bg_day_snow);
                        mVideoBg.setBackgroundResource(R.mipmap.default_bg_day_snow);
                        mBlurImage.setImageResource(R.mipmap.default_bg_day_snow);
                        break;

                    case 6:
                        // 下雪晚上动态壁纸
                        Logger.log(TAG, " 下雪晚上动态壁纸");
                        filePath = WeatherResource.SNOW_NIGHT.getSavePath();
                        mVideoView.setBackgroundResource(R.mipmap.default_bg_night_snow);
                        mVideoBg.setBackgroundResource(R.mipmap.default_bg_night_snow);
                        mBlurImage.setImageResource(R.mipmap.default_bg_night_snow);
                        break;

                    case 7:
                        Logger.log(TAG, " SUN DAY 动态壁纸");
                        filePath = WeatherResource.SUN_DAY.getSavePath();
                        mVideoView.setBackgroundResource(R.mipmap.default_bg_sunny_day);
                        mVideoBg.setBackgroundResource(R.mipmap.default_bg_sunny_day);
                        mBlurImage.setImageResource(R.mipmap.default_bg_sunny_day);
                        break;

                    case 8:
                        Logger.log(TAG, " SUN NIGHT 动态壁纸");
                        filePath = WeatherResource.SUN_NIGHT.getSavePath();
                        mVideoView.setBackgroundResource(R.mipmap.default_bg_sunny_night);
                        mVideoBg.setBackgroundResource(R.mipmap.default_bg_sunny_night);
                        mBlurImage.setImageResource(R.mipmap.default_bg_sunny_night);
                        break;
                }

                // From here the blur overlay blurs the static picture instead of the scripted
                // view. This also happens for an unmatched type, whose path stays null.
                mBlurLayout.setViewToBlur(mBlurImage);
                // With no path, for example an unknown background type, no video is loaded or
                // shown.
                if (!TextUtils.isEmpty(filePath)) {
                    mVideoView.setVideoPath(filePath);
                    mVideoView.setVisibility(View.VISIBLE);
                    mVideoView.requestFocus();
                    mVideoView.start();
                }
                break;

            // 只更新模糊比例
            case 4:
                // Event 4 only records the proportion without touching any view; the next event 1
                // animates to it.
                mCurrentBlurProportion = event.mBlurProportion;
                break;

            case 2:
                // 跟据模糊比例更改模糊效果
                mCurrentBlurProportion = event.mBlurProportion;
                // Event 2 records the proportion and applies it either animated or at once.
                changeBlurAlphaByProportion(event.mUseBlurAnimation, mCurrentBlurProportion);
                break;

            // 背景解压完成：若还没显示背景，则开始显示
            case 7:
                Logger.log(TAG, "收到解压完成的事件");
                // Event 7 acts only after current data has arrived and before any video was set by
                // this case.
                if (mCurrentWeatherBean != null && !mHasSetBg) {
                    Logger.log(TAG, "解压完成，满足条件，准备开始展示。。");

                    BackgroundEvent backgroundEvent;
                    boolean isDayTime = mCurrentWeatherBean.isIsDayTime();
                    // Rain covers the two rain resource types plus raw types 15 to 18. For
                    // example, type 16 in daytime with the day video downloaded builds event 6
                    // with the rainy-day background type and marks the video as set. If that video
                    // is missing, mHasSetBg stays false, so a later event 7 can retry.
                    if (mTmpWeatherType == WeatherResource.RAINY_DAY.getWeatherType()
                            || mTmpWeatherType == WeatherResource.RAINY_NIGHT.getWeatherType()
                            || mTmpWeatherType == 15 || mTmpWeatherType == 16 || mTmpWeatherType == 17
                            || mTmpWeatherType == 18) {
                        // 下雨
                        backgroundEvent = new BackgroundEvent();
                        backgroundEvent.mEventId = 6;
                        if (isDayTime && WeatherResource.RAINY_DAY.isDownlaoded()) {
                            backgroundEvent.mWeatherType = WeatherResource.RAINY_DAY.getBgWeatherType();
                            onBackgroundEvent(backgroundEvent);
                            mHasSetBg = true;
                        } else if (!isDayTime && WeatherResource.RAINY_NIGHT.isDownlaoded()) {
                            backgroundEvent.mWeatherType = WeatherResource.RAINY_NIGHT.getBgWeatherType();
                            try {
                                onBackgroundEvent(backgroundEvent);
                            } catch (Throwable e) {
                                throw e;
                            }
                            mHasSetBg = true;
                        }
                    } else if (mTmpWeatherType == WeatherResource.SNOW_DAY.getWeatherType()
                            || mTmpWeatherType == WeatherResource.SNOW_NIGHT.getWeatherType()
                            || mTmpWeatherType == 19 || mTmpWeatherType == 20 || mTmpWeatherType == 21
                            || mTmpWeatherType == 22) {
                        // 下雪
                        backgroundEvent = new BackgroundEvent();
                        backgroundEvent.mEventId = 6;
                        if (isDayTime && WeatherResource.SNOW_DAY.isDownlaoded()) {
                            backgroundEvent.mWeatherType = WeatherResource.SNOW_DAY.getBgWeatherType();
                            onBackgroundEvent(backgroundEvent);
                            mHasSetBg = true;
                        } else if (!isDayTime && WeatherResource.SNOW_NIGHT.isDownlaoded()) {
                            backgroundEvent.mWeatherType = WeatherResource.SNOW_NIGHT.getBgWeatherType();
                            onBackgroundEvent(backgroundEvent);
                            mHasSetBg = true;
                        }
                    } else if (mTmpWeatherType == WeatherResource.THUNDER_DAY.getWeatherType()
                            || mTmpWeatherType == WeatherResource.THUNDER_NIGHT.getWeatherType()) {
                        // 打雷
                        backgroundEvent = new BackgroundEvent();
                        backgroundEvent.mEventId = 6;
                        if (isDayTime && WeatherResource.THUNDER_DAY.isDownlaoded()) {
                            backgroundEvent.mWeatherType = WeatherResource.THUNDER_DAY.getBgWeatherType();
                            onBackgroundEvent(backgroundEvent);
                            mHasSetBg = true;
                        } else if (!isDayTime && WeatherResource.THUNDER_NIGHT.isDownlaoded()) {
                            backgroundEvent.mWeatherType = WeatherResource.THUNDER_NIGHT.getBgWeatherType();
                            onBackgroundEvent(backgroundEvent);
                            mHasSetBg = true;
                        }
                    } else if (mTmpWeatherType == WeatherResource.SUN_DAY.getWeatherType()) {
                        // 太阳
                        backgroundEvent = new BackgroundEvent();
                        backgroundEvent.mEventId = 6;
                        if (isDayTime && WeatherResource.SUN_DAY.isDownlaoded()) {
                            backgroundEvent.mWeatherType = WeatherResource.SUN_DAY.getBgWeatherType();
                            onBackgroundEvent(backgroundEvent);
                            mHasSetBg = true;
                        }
                    } else if (mTmpWeatherType == WeatherResource.SUN_NIGHT.getWeatherType()) {
                        backgroundEvent = new BackgroundEvent();
                        backgroundEvent.mEventId = 6;
                        if (!isDayTime && WeatherResource.SUN_NIGHT.isDownlaoded()) {
                            backgroundEvent.mWeatherType = WeatherResource.SUN_NIGHT.getBgWeatherType();
                            onBackgroundEvent(backgroundEvent);
                            mHasSetBg = true;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Chooses between a 500 ms fade and an immediate change to the same target alpha.
     */
    private void changeBlurAlphaByProportion(final boolean withAnimation, float proportion) {
        if (withAnimation) {
            startBlurAlphaAnimation(proportion);
        } else {
            setBlurAlpha(proportion);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * ValueAnimator.cancel() also fires onAnimationEnd, which stores that animation's target in
     * mCurrentBlurAlpha before the comparison below.
     */
    private void setBlurAlpha(float alpha) {
        if (mBlurAnimator != null && mBlurAnimator.isRunning()) {
            mBlurAnimator.cancel();
        }
        // Setting the same alpha again, for example 0.5 twice, changes nothing.
        if (mCurrentBlurAlpha == alpha) {
            return;
        }
        mCurrentBlurAlpha = alpha;

        // All layers become visible first, then the checks below hide whatever the final alpha
        // makes pointless.
        mBgLayout.setVisibility(View.VISIBLE);
        mBlurLayout.setVisibility(View.VISIBLE);
        mBlurLayout.setAlpha(mCurrentBlurAlpha);
        mImgDarkMask.setVisibility(View.VISIBLE);
        mImgDarkMask.setAlpha(mCurrentBlurAlpha);

        // At 0 the overlay and mask are hidden, leaving the clear background. At 1, when BlurKit
        // can blur, the fully opaque overlay covers the scripted view, so that view is hidden and
        // the video paused. In between, the video keeps playing.
        if (mCurrentBlurAlpha == 0) {
            mBlurLayout.setVisibility(View.INVISIBLE);
            mImgDarkMask.setVisibility(View.INVISIBLE);
        } else if (mCurrentBlurAlpha == 1) {
            if (BlurKit.isBlurAvailable()) {
                mBgLayout.setVisibility(View.INVISIBLE);
            }
            pauseVideo();
        } else {
            startVideo();
        }
    }

    /**
     * Animates to the recorded proportion; a proportion of 0 ends fully clear.
     */
    private void startBlurToClearAnimation() {
        startBlurAlphaAnimation(mCurrentBlurProportion);
    }

    /**
     * Animates to full blur, alpha 1.
     */
    private void startClearToBlurAnimation() {
        startBlurAlphaAnimation(1);
    }

    /**
     * Fades overlay and mask from the current alpha to the target over 500 ms. mCurrentBlurAlpha
     * is written only when the animation ends, including when cancel() ends it.
     */
    private void startBlurAlphaAnimation(final float blurAlpha) {
        if (mBlurAnimator != null && mBlurAnimator.isRunning()) {
            mBlurAnimator.cancel();
        }

        if (mCurrentBlurAlpha == blurAlpha) {
            return;
        }

        // All layers are made visible before animating so the fade is seen in both directions.
        mBlurLayout.setVisibility(View.VISIBLE);
        mImgDarkMask.setVisibility(View.VISIBLE);
        mBgLayout.setVisibility(View.VISIBLE);

        mBlurAnimator = ValueAnimator.ofFloat(mCurrentBlurAlpha, blurAlpha);
        mBlurAnimator.setDuration(500);
        mBlurAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                mBlurLayout.setAlpha(alpha);
                mImgDarkMask.setAlpha(alpha);
            }
        });
        mBlurAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrentBlurAlpha = blurAlpha;
                mBlurLayout.setAlpha(mCurrentBlurAlpha);
                mImgDarkMask.setAlpha(mCurrentBlurAlpha);
                // Same end states as setBlurAlpha, except that video playback is left to the event
                // handler that started the animation.
                if (mCurrentBlurAlpha == 0) {
                    mBlurLayout.setVisibility(View.INVISIBLE);
                    mImgDarkMask.setVisibility(View.INVISIBLE);
                } else if (mCurrentBlurAlpha == 1) {
                    if (BlurKit.isBlurAvailable()) {
                        mBgLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        mBlurAnimator.start();
    }

    private void dynamicBlurByProportion(boolean withAnimation, float proportion) {
        int radius = Math.round(10 * proportion);
        if (withAnimation) {
            startDynamicBlurAnimation(radius);
        } else {
            if (mBlurAnimator != null && mBlurAnimator.isRunning()) {
                mBlurAnimator.cancel();
            }
            if (mCurrentBlurRadius == radius) {
                return;
            }
            mCurrentBlurRadius = radius;

            mBgLayout.setVisibility(View.VISIBLE);
            mBlurLayout.setVisibility(View.VISIBLE);
            mBlurLayout.startBlur();
            mBlurLayout.setBlurRadius(mCurrentBlurRadius);
            mImgDarkMask.setVisibility(View.VISIBLE);
            mImgDarkMask.setAlpha(proportion);

            if (mCurrentBlurRadius == 0) {
                mBlurLayout.setVisibility(View.INVISIBLE);
                mBlurLayout.pauseBlur();
                mImgDarkMask.setVisibility(View.INVISIBLE);
            } else {
                if (mCurrentBlurRadius == 10) {
                    mBgLayout.setVisibility(View.INVISIBLE);
                }
                if (!mIsDynamic) {
                    mBlurLayout.pauseBlur();
                }
            }
        }
    }

    private void startDynamicBlurAnimation(final int radius) {
        if (mBlurAnimator != null && mBlurAnimator.isRunning()) {
            mBlurAnimator.cancel();
        }
        if (mCurrentBlurRadius == radius) {
            return;
        }

        mBgLayout.setVisibility(View.VISIBLE);
        mBlurLayout.setVisibility(View.VISIBLE);
        mBlurLayout.startBlur();
        mBlurAnimator = ValueAnimator.ofInt(mCurrentBlurRadius, radius);
        mBlurAnimator.setDuration(500);
        mBlurAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int interRatio = (int) (animation.getAnimatedValue());
                mBlurLayout.setBlurRadius(interRatio);
                mImgDarkMask.setAlpha(interRatio * 1.0f / 10);
            }
        });
        mBlurAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrentBlurRadius = radius;
                mBlurLayout.setBlurRadius(mCurrentBlurRadius);
                float alpha = mCurrentBlurRadius * 1.0f / 10;
                mImgDarkMask.setAlpha(alpha);
                if (mCurrentBlurRadius == 0) {
                    mBlurLayout.setVisibility(View.INVISIBLE);
                    mBlurLayout.pauseBlur();
                    mImgDarkMask.setVisibility(View.INVISIBLE);
                } else {
                    if (mCurrentBlurRadius == 10) {
                        mBgLayout.setVisibility(View.INVISIBLE);
                    }
                    if (!mIsDynamic) {
                        mBlurLayout.pauseBlur();
                    }
                }
            }
        });
        mBlurAnimator.start();
        mImgDarkMask.setVisibility(View.VISIBLE);
    }


    /**
     * Reads today's sun times from the first daily forecast as "H:mm" strings. For example, "5:42"
     * and "18:47" give sunrise 5:42 and sunset 18:47. With no forecast the previous values stay.
     */
    private void resetSunriseSunsetMoment() {
        if (mForecast10DayBean != null) {
            String sunriseTimeStr = mForecast10DayBean.getDailyForecasts().get(0).getSun().getRiseTime();
            String sunsetTimeStr = mForecast10DayBean.getDailyForecasts().get(0).getSun().getSetTime();

            // When either time is unavailable, or parsing fails below, the fallback is 6:00 and
            // 18:00.
            if (WeatherUtils.isDataAvaliable(sunriseTimeStr) && WeatherUtils.isDataAvaliable(sunsetTimeStr)) {
                try {
                    String[] sunriseComponents = sunriseTimeStr.split(":");
                    mSunriseHour = Integer.parseInt(sunriseComponents[0]);
                    mSunriseMin = Integer.parseInt(sunriseComponents[1]);

                    String[] sunsetComponents = sunsetTimeStr.split(":");
                    mSunsetHour = Integer.parseInt(sunsetComponents[0]);
                    mSunsetMin = Integer.parseInt(sunsetComponents[1]);

                } catch (Exception e) {
                    e.printStackTrace();
                    mSunriseHour = 6;
                    mSunriseMin = 0;
                    mSunsetHour = 18;
                    mSunsetMin = 0;
                }
            } else {
                mSunriseHour = 6;
                mSunriseMin = 0;
                mSunsetHour = 18;
                mSunsetMin = 0;
            }
        }
    }




    /**
     * setDynamicBg does nothing while mBgLayout has zero size, so a size or position change forces
     * a synchronous reload (puase true) at the new dimensions, including the first load.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom, boolean sizeChanged, boolean positionChanged) {
        if (sizeChanged || positionChanged) {
            setDynamicBg(mCurrentWeatherType, true, false);
        }
    }

    @Override
    public void onAlertDataReady(long triggerTime, String id, ArrayList<AlertBean> alertBeanList) {
    }

    @Override
    public void onStartRequestPastData(long triggerTime, String id) {
    }

    @Override
    public void onPastDataReady(long triggerTime, String id, ArrayList<Past24hBean> past24hBeanList) {
    }

    /**
     * Captures mBgGroup at quarter scale: a 1080×1920 group gives a 270×480 bitmap, and the matrix
     * shrinks the drawing to fit. The snapshot is laid over the new background and faded from 1 to
     * 0 over one second.
     */
    private void startBgTransition() {
        try {
            float scale = 0.25f;
            // First create a bitmap of it
            final Bitmap bitmap = Bitmap.createBitmap((int) (mBgGroup.getWidth() * scale), (int) (mBgGroup.getHeight() * scale), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Matrix matrix = new Matrix();
            matrix.preScale(scale, scale);
            canvas.setMatrix(matrix);
            mBgGroup.draw(canvas);

            mImgBgTransition.setVisibility(View.VISIBLE);
            mImgBgTransition.setImageBitmap(bitmap);

            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(1000);
            animation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing and recycling are posted so they run after the animation callback
                    // returns, when the image no longer draws the bitmap.
                    mImgBgTransition.post(new Runnable() {
                        @Override
                        public void run() {
                            mImgBgTransition.setImageDrawable(null);
                            mImgBgTransition.setVisibility(View.GONE);
                            bitmap.recycle();
                        }
                    });
                }
            });
            mImgBgTransition.startAnimation(animation);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the fragment is detached, since the transition and the view swap need live
     * views.
     */
    private void setBackgroundComponent(final XComponent bgDynamicComponent) {
        if (!isAdded()) {
            return;
        }
        // The snapshot must be taken before setXComponent, so it still shows the old background.
        startBgTransition();
        mBgLayout.setXComponent(bgDynamicComponent, mIsDynamic);

        // Queues a redraw of the blur overlay so it reflects the new component.
        RemoteModuleInitializer.post(() -> mBlurLayout.invalidate());

        BackgroundEvent event = new BackgroundEvent();
        // onBackgroundEvent here has no case 5, so this event is for other subscribers to learn
        // that the background changed.
        event.mEventId = 5;
        EventBus.getDefault().post(event);
    }


    @Override
    public void onStartRequestForecastData(long triggerTime, String id) {
        // do nothing
    }

    @Override
    public void onStartRequestCurrentData(long triggerTime, String id) {
        // do nothing
    }

    @Override
    public void onCurrentDataReady(long triggerTime, String id,
                                   ArrayList<CurrentBean> currentBeanList) {
        // Only data for the currently selected location, with at least one entry, is used.
        LocationBean locationBean = LocationManager.getInstance().getSelectedLocationBean();
        if (locationBean != null && TextUtils.equals(locationBean.getKey(), id)
                && !currentBeanList.isEmpty()) {
            mCurrentWeatherBean = currentBeanList.get(0);
            mIsDay = mCurrentWeatherBean.isIsDayTime();
            mTmpWeatherType = mCurrentWeatherBean.getWeatherType();
            // Video is re-evaluated only when the type or the location changes. For example, a
            // second type-7 report for the same city does nothing. mCurrentWeatherType is updated
            // later, in onForecast10dReady.
            if (mLastWeatherType != mTmpWeatherType || !id.equals(mLastLocationKey)) {
                mLastWeatherType = mTmpWeatherType;
                mLastLocationKey = id;
                displayVideoBg();
            }
        }
    }

    @Override
    public void onForecast10dReady(long triggerTime, String id,
                                   Forecast10DayBean forecast10dayBean) {
        LocationBean locationBean = LocationManager.getInstance().getSelectedLocationBean();
        if (locationBean != null && TextUtils.equals(locationBean.getKey(), id)) {
            // Sun times are refreshed before setDynamicBg so later tick checks use this forecast.
            mForecast10DayBean = forecast10dayBean;
            resetSunriseSunsetMoment();
            setDynamicBg(mTmpWeatherType, false);
            // Recorded even when setDynamicBg returned early because of zero size, so a later
            // layout-triggered reload uses the new type.
            mCurrentWeatherType = mTmpWeatherType;
        }

    }

    @Override
    public void onTipsDataReady(long triggerTime, String id, ArrayList<TipsBean> tipsBeanList) {
        // do nothing
    }

    @Override
    public void onForecast24hReady(long triggerTime, String id,
                                   ArrayList<Forecast24hBean> forecast24hBeanList) {
        // do nothing
    }

    @Override
    public void onMapDataReady(long triggerTime, String id, LocalDataBean.Maps maps) {
        // do nothing
    }

    @Override
    public void onError(long triggerTime, String id, int errorType, int errorCode,
                        Exception exception, double longitude, double latitude) {
        // do nothing
    }

    /**
     * Prefers the current data's day flag; without it, both remaining branches fall back to the
     * stored mIsDay.
     */
    private boolean isDayTime() {
        if (mCurrentWeatherBean != null) {
            return mCurrentWeatherBean.isIsDayTime();
        } else if (mForecast10DayBean != null) {
            return mIsDay;
        } else {
            return mIsDay;
        }
    }

    /**
     * Shorthand that loads the component asynchronously.
     */
    private void setDynamicBg(int weatherType, boolean puase) {
        setDynamicBg(weatherType, puase, true);
    }

    /**
     * puase forces a script lookup even when the type and day flag are unchanged; isStartAsyncLoad
     * picks a background build with callback over an immediate build and swap.
     */
    private void setDynamicBg(int weatherType, boolean puase, boolean isStartAsyncLoad) {
        if (mBgLayout.getWidth() == 0 || mBgLayout.getHeight() == 0) {
            // wait available
            return;
        }

        // A new script is looked up only on a type change, a day/night flip or a forced reload.
        // For example, type 3 at sunset has mIsDay true but isDayTime() false, so the night script
        // is fetched.
        boolean isDayTime = isDayTime();
        ScriptBean dynamicBgScriptBean = null;
        if (mCurrentWeatherType != weatherType || mIsDay != isDayTime || puase) {
            mCurrentWeatherType = weatherType;
            mIsDay = isDayTime;
            String name = getBackgroundScriptName(mCurrentWeatherType, mIsDynamic, mIsDay);
            dynamicBgScriptBean = mDynamicBackgroundManager.getScriptBean(name);
        }

        // A null bean, meaning no change or no script for that name, leaves the current background
        // in place.
        if (dynamicBgScriptBean != null) {
            if (isStartAsyncLoad) {
                mScriptToXComponentHelper.startLoadComponent(dynamicBgScriptBean, mBgLayout.getWidth(), mBgLayout.getHeight());
            } else {
                XComponent xComponent = mScriptToXComponentHelper.loadComponent(dynamicBgScriptBean, mBgLayout.getWidth(), mBgLayout.getHeight());
                setBackgroundComponent(xComponent);
            }
        }
        Logger.info(TAG, "setDynamicBg return");
    }

    @Override
    public void onBuildXComponentFinish(XComponent data, ScriptBean bean, int weatherType, int timeType) {
        // The video check runs before the component swap so the video state is settled first.
        mCurrentScriptBean = bean;
        displayVideoBg();
        setBackgroundComponent(data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registrations from onActivityCreated are undone here; the receiver is unregistered only
        // while the activity is still reachable.
        mScriptToXComponentHelper.setOnBuildXComponentListener(null);
        mDataManager.unregisterWeatherDataReadyListener(this);
        mSettingCtrl.removeGoSettingChangeListener(this, 6);
        if (getActivity() != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops layout forwarding and releases the scripted view's resources along with the view
        // hierarchy.
        mBgLayoutProxy.destroy();
        mBgLayout.release();
    }

    @Override
    public void onSettingValueChanged(int id) {
        // Needs current data first. With puase false, a reload happens only if the type or day
        // flag has changed.
        if (id == 6) {
            // 收到设置改变的时候记得更新页面
            if (mCurrentWeatherBean != null) {
                setDynamicBg(mCurrentWeatherType, false);
            }
        }
    }

    public void setIsLockScreen(boolean isLockScreen) {
        mIsLockScreen = isLockScreen;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the scripted animation that onStop halted.
        mBgLayout.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Halts the scripted animation and blur processing while the fragment is not visible.
        mBgLayout.onStop();
        mBlurLayout.pauseBlur();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only video weather types restart playback; startVideo itself also requires a visible
        // video.
        if (WeatherResource.Companion.isVideoType(mTmpWeatherType)) {
            startVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the fragment leaves the foreground; onResume resumes it.
        pauseVideo();
    }

    /**
     * Pauses only a visible, playing video that supports pausing; otherwise it does nothing.
     */
    private void pauseVideo() {
        if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE
                && mVideoView.isPlaying() && mVideoView.canPause()) {
            Logger.info(TAG, "videoview pause");
            mVideoView.pause();
        }
    }

    /**
     * Starts playback only for a visible video that is not already playing.
     */
    private void startVideo() {
        if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE
                && !mVideoView.isPlaying()) {
            Logger.info(TAG, "videoview start");
            if (mVideoView.getVisibility() == View.GONE) {
                mVideoView.setVisibility(View.VISIBLE);
            }
            mVideoView.start();
        }
    }

    /**
     * Matches raw weather types: 7 and 15–18 rain, 8 thunder, 5 and 19–22 snow, and the sun types
     * only with a matching day flag. A match plays the downloaded day or night video through event
     * 6. A match whose video is not downloaded leaves the current display unchanged.
     */
    private void displayVideoBg() {
        boolean isDayTime = true;
        if (mCurrentWeatherBean != null) {
            isDayTime = mCurrentWeatherBean.isIsDayTime();
        }

        Logger.log(TAG, "现在是白天吗？==" + isDayTime);

        BackgroundEvent backgroundEvent;
        if (mTmpWeatherType == 7 // 雨
                || mTmpWeatherType == 15 || mTmpWeatherType == 16 || mTmpWeatherType == 17
                || mTmpWeatherType == 18) {

            backgroundEvent = new BackgroundEvent();
            backgroundEvent.mEventId = 6;
            if (isDayTime && WeatherResource.RAINY_DAY.isDownlaoded()) {
                //白天
                backgroundEvent.mWeatherType = WeatherResource.RAINY_DAY.getBgWeatherType();
                onBackgroundEvent(backgroundEvent);
            } else if (!isDayTime && WeatherResource.RAINY_NIGHT.isDownlaoded()) {
                //晚上
                backgroundEvent.mWeatherType = WeatherResource.RAINY_NIGHT.getBgWeatherType();
                onBackgroundEvent(backgroundEvent);
            }

        } else if (mTmpWeatherType == 8) {
            // 打雷
            backgroundEvent = new BackgroundEvent();
            backgroundEvent.mEventId = 6;
            if (isDayTime && WeatherResource.THUNDER_DAY.isDownlaoded()) {
                //白天
                backgroundEvent.mWeatherType = WeatherResource.THUNDER_DAY.getBgWeatherType();
                onBackgroundEvent(backgroundEvent);
            } else if (!isDayTime && WeatherResource.THUNDER_NIGHT.isDownlaoded()) {
                //晚上
                backgroundEvent.mWeatherType = WeatherResource.THUNDER_NIGHT.getBgWeatherType();
                onBackgroundEvent(backgroundEvent);
            }

        } else if (mTmpWeatherType == 5 // 雪
                || mTmpWeatherType == 19
                || mTmpWeatherType == 20
                || mTmpWeatherType == 21
                || mTmpWeatherType == 22) {

            backgroundEvent = new BackgroundEvent();
            backgroundEvent.mEventId = 6;
            // The literals 5 and 6 are the snow day and snow night cases in the event 6 handler.
            if (isDayTime && WeatherResource.SNOW_DAY.isDownlaoded()) {
                //白天
                backgroundEvent.mWeatherType = 5;
                onBackgroundEvent(backgroundEvent);
            } else if (!isDayTime && WeatherResource.SNOW_NIGHT.isDownlaoded()) {
                //晚上
                backgroundEvent.mWeatherType = 6;
                onBackgroundEvent(backgroundEvent);
            }
        } else if (mTmpWeatherType == WeatherResource.SUN_DAY.getWeatherType() && isDayTime) {

            backgroundEvent = new BackgroundEvent();
            backgroundEvent.mEventId = 6;
            if (WeatherResource.SUN_DAY.isDownlaoded()) {
                backgroundEvent.mWeatherType = WeatherResource.SUN_DAY.getBgWeatherType();
                onBackgroundEvent(backgroundEvent);
            }
        } else if (mTmpWeatherType == WeatherResource.SUN_NIGHT.getWeatherType() && !isDayTime) {

            backgroundEvent = new BackgroundEvent();
            backgroundEvent.mEventId = 6;
            if (WeatherResource.SUN_NIGHT.isDownlaoded()) {
                backgroundEvent.mWeatherType = WeatherResource.SUN_NIGHT.getBgWeatherType();
                onBackgroundEvent(backgroundEvent);
            }
        } else {
            // 无视频背景：回到动态背景并隐藏视频
            mBgLayout.onStart();
            mBlurLayout.setViewToBlur(mBgLayout);
            if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE
                    && mVideoBg.getBackground() != null) {
                mVideoBg.setVisibility(View.VISIBLE);
                mVideoBg.setBackground(mVideoBg.getBackground());
                mVideoView.suspend();
                mVideoBg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVideoView.setVisibility(View.GONE);
                        mVideoBg.setVisibility(View.GONE);
                        mVideoBg.setBackground(null);
                    }
                }, 300);
            } else if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE) {
                mVideoView.suspend();
                mVideoView.setVisibility(View.GONE);
                mVideoBg.setBackground(null);
                mVideoBg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Combines the type, the dynamic flag and the day flag into the name that the manager's
     * getScriptBean looks up.
     */
    private String getBackgroundScriptName(int weatherType, boolean isDynamic, boolean isDay) {
        return DynamicBackgroundManager.getBackgroundScriptName(weatherType, isDynamic, isDay);
    }

    @Override
    public BackgroundEvent getEnterBackgroundEvent() {
        return null;
    }

    /**
     * Every branch except the minute tick calls setDynamicBg directly; the app's loading
     * broadcasts force an asynchronous reload with puase true.
     */
    public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // With world clock on and a selected location, the minute is read in that location's
            // time zone; otherwise device time is used.
            if (Intent.ACTION_TIME_TICK.equals(action)) { // 时间走动
                LocationBean selectLocationBean = LocationManager.getInstance().getSelectedLocationBean();
                Time time;
                if (mTimeManager.isUseWorldClock() && selectLocationBean != null) {
                    time = mTimeManager.getTime(selectLocationBean.getTimeZoneOffset());
                } else {
                    time = mTimeManager.getCurrentTime();
                }
                checkToUpdateUI(time.hour, time.minute);
            } else if (Intent.ACTION_TIME_CHANGED.equals(action) // 时间改变
                    || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) { // 时区改变
                // A clock or zone change reloads only if the day flag now differs from the one
                // last used.
                setDynamicBg(mCurrentWeatherType, false);
            } else if ("com.gau.go.launcherex.gowidget.weatherwidget.ACTION_SCREEN_BACKGROUND_LOADING_FINISH".equals(action)) {
                setDynamicBg(mCurrentWeatherType, true);
            } else if ("com.gau.go.launcherex.gowidget.weatherwidget.ACTION_DYNAMICBACKGROUND_ONE_RELOAD_DONE".equals(action)) {
                setDynamicBg(mCurrentWeatherType, true);
            } else if ("com.gau.go.launcherex.gowidget.weatherwidget.ACTION_BACKGROUND_CHANGE_FINISH".equals(action)) {
                setDynamicBg(mCurrentWeatherType, true);
            }
        }
    };

    /**
     * Fires only at the exact minute of sunrise or sunset. For example, with sunset at 18:47, only
     * the 18:47 tick triggers a check. The reload then happens only if the current data's day flag
     * differs from mIsDay.
     */
    private void checkToUpdateUI(int hour, int minute) {
        if (mCurrentWeatherType != 1) {
            // 到日出或日落时刻时刷新背景
            if ((hour == mSunriseHour && minute == mSunriseMin)
                    || (hour == mSunsetHour && minute == mSunsetMin)) {
                if (mCurrentWeatherBean != null) {
                    setDynamicBg(mCurrentWeatherType, false);
                }
            }
        }
    }
}
