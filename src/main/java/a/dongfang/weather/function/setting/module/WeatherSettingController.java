/*
 * Keeps the app's weather settings as lazily built GoSettingBean objects, each tied to an integer
 * setting id, a default int value and a default string content. Getters load a bean's stored value
 * from the setting database through SettingDataOperator via readToMemory, while setters only
 * change the bean in memory, attach a pending database write and queue the bean in mBeans. Nothing
 * queued reaches the database until commit calls each queued bean's commit() inside one
 * transaction; listeners registered for a setting id are then called and a broadcast is sent for
 * each changed bean. readToMemory skips the database during a first activation until initDatabase
 * has set the "key_db_has_init" preference.
 */
package a.dongfang.weather.function.setting.module;

import common.library.base.thread.RemoteModuleInitializer;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.setting.bean.GoSettingBean;
import a.dongfang.weather.initializer.VersionCircleMonitor;
import a.dongfang.weather.persistence.PersistenceManager;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.sdk.CrashReport;
import a.dongfang.weather.utils.AppUtils;

import base.common.util.convert.BoolIntConverter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 此类现在虽为单例，但其实不用此方法来得到此类的实例，类似于PreferenceManager的使用也可以，即在方法中
 * 直接调用方法得到此类实例进行操作，无需在外部进行实例的存储，类似于:
 * <p/>
 * WeatherSettingController settingController = WeatherSettingController.getInstance();
 * settingController.setTemperatureUnit()
 * settingController.commit(true)
 *
 */
public class WeatherSettingController {

    /**
     * The singleton instance
     */
    public static WeatherSettingController sSettingController;
    /**
     * 需要写操作的设置属性集合
     */
    public CopyOnWriteArrayList<GoSettingBean> mBeans;
    /**
     * the database operator
     */
    public SettingDataOperator mSettingDataOperator;
    /**
     * 回调接口集合, key is setting item id, list is the ISettingChangeListeners
     */
    public SparseArray<ArrayList<WeakReference<ISettingChangeListener>>> mListeners;
    //标识是否对DB进行了初始化
    public boolean mHasInitDb;
    /**
     * the application context
     */
    public Context mContext;
    // Member of all settings
    public GoSettingBean mTemperatureUnit;

    /**
     * Setting id 2, default SettingDefaultConst.WINDUNIT; null until getWindSpeedUnit or
     * setWindSpeedUnit first builds it.
     */
    public GoSettingBean mWindSpeedUnit;

    /**
     * Setting id 3, default SettingDefaultConst.VISIBILITYUNIT.
     */
    public GoSettingBean mVisibilityUnit;

    /**
     * Setting id 4, default SettingDefaultConst.PRESSUREUNIT.
     */
    public GoSettingBean mAirPressureUnit;

    /**
     * Setting id 5, default int 0.
     */
    public GoSettingBean mDateFormat;

    /**
     * Setting id 6, an int-backed switch with default 0.
     */
    public GoSettingBean mWorldClock;

    /**
     * Setting id 7, the notification switch with default 0; not the same bean as the notification
     * city.
     */
    public GoSettingBean mShowNotification;

    /**
     * Setting id 8, a content setting with default "", written by setShowNotification(String).
     */
    public GoSettingBean mShowNotificationCity;

    /**
     * Setting id 9, default int 1.
     */
    public GoSettingBean mShowNotificationWeatherType;

    /**
     * Setting id 10, default int 0.
     */
    public GoSettingBean mShowNotificationFontColor;

    /**
     * Setting id 11, an int-backed switch with default 1.
     */
    public GoSettingBean mShowLockPage;

    /**
     * Setting id 12; its content is an array joined with '#' by array2String.
     */
    public GoSettingBean mPromptNotificationCity;

    /**
     * Setting id 13, switch with default 1.
     */
    public GoSettingBean mWeatherForewarnTip;

    /**
     * Setting id 14, switch with default 1.
     */
    public GoSettingBean mTemperatureChangeTip;

    /**
     * Setting id 16, default int 5.
     */
    public GoSettingBean mTemperatureRiseValue;

    /**
     * Setting id 17, default int 5.
     */
    public GoSettingBean mTemperatureDropValue;

    /**
     * Setting id 18, switch with default 1.
     */
    public GoSettingBean mTomorrowWeatherForecast;

    /**
     * Setting id 19, switch with default 1.
     */
    public GoSettingBean mMessageNotificationSound;

    /**
     * Setting id 21, content default "".
     */
    public GoSettingBean mSettingLanguagePkg;

    /**
     * Setting id 20, content default "zh".
     */
    public GoSettingBean mSettingLanguageCode;

    /**
     * Setting id 22, content default "app_widget_theme_default_transparent".
     */
    public GoSettingBean mAppWidgetThemePkg;

    /**
     * Setting id 23, content default "a.dongfang.weather".
     */
    public GoSettingBean mBackgroundPkg;

    /**
     * Setting id 24, default SettingDefaultConst.DEF_FESTIVAL_TYPE.
     */
    public GoSettingBean mFestivalType;

    /**
     * Setting id 25, content default "".
     */
    public GoSettingBean mClickClockPkg;

    /**
     * Setting id 26, content default "".
     */
    public GoSettingBean mClickCalendarPkg;

    /**
     * Setting id 27, switch with default 0.
     */
    public GoSettingBean mCalendarTypeSwitch;

    public GoSettingBean mNewThemeTip;

    /**
     * Setting id 30, content default "".
     */
    public GoSettingBean mGoWidgetThemePkg;

    /**
     * Setting id 29, switch with default 1.
     */
    public GoSettingBean mAutoLocationSwitch;

    /**
     * Setting id 31; read by getLiveBackgroundPkg and written by setLiveWallpaperPkg.
     */
    public GoSettingBean mLiveBackgroundPkg;

    /**
     * Setting id 32, switch with default 1.
     */
    public GoSettingBean mAutoBgSwitch;

    /**
     * Setting id 33, switch with default 1.
     */
    public GoSettingBean mCycleModeSwitch;

    /**
     * Setting id 34, switch with default 1.
     */
    public GoSettingBean mDynamicIconSwitch;

    /**
     * Setting id 35, default int -1.
     */
    public GoSettingBean mLiveWallPaperCityFlag;

    /**
     * Setting id 36, content default "--".
     */
    public GoSettingBean mLiveWallPaperCityId;

    /**
     * Setting id 37, switch with default 0.
     */
    public GoSettingBean mLiveWallPaperDynamicEffect;

    /**
     * Setting id 38, switch with default 1.
     */
    public GoSettingBean mLiveWallPaperInfoSwitch;

    /**
     * Setting id 39, switch with default 1.
     */
    public GoSettingBean mLiveWallPaperDescription;

    /**
     * Setting id 40, switch with default 1.
     */
    public GoSettingBean mLiveWallPaperHightLowTemp;

    /**
     * Setting id 42, default int 1.
     */
    public GoSettingBean mLiveWallPaperInfoPosition;

    /**
     * Setting id 41, switch with default 1.
     */
    public GoSettingBean mLiveWallPaperWindInfo;

    /**
     * Setting id 44, default int 2.
     */
    public GoSettingBean mLiveWallPaperFontSize;

    /**
     * Setting id 43, default int 3.
     */
    public GoSettingBean mLiveWallpaperShowMoment;



    /**
     * Default constructor
     */
    public WeatherSettingController() {
        // Starts empty; a setting id gets its own listener list only on its first registration.
        mListeners = new SparseArray<ArrayList<WeakReference<ISettingChangeListener>>>();
        mHasInitDb = false;
        // The context comes from WeatherAppState rather than a caller, and commit later uses it to
        // send the change broadcast.
        mContext = WeatherAppState.getContext();
        // One operator per controller, shared by reads, the setters' deferred writes, commit's
        // transaction and initDatabase.
        mSettingDataOperator = new SettingDataOperator(mContext);
        // A copy-on-write list lets commit iterate a snapshot while setters on other threads add
        // beans without a ConcurrentModificationException.
        mBeans = new CopyOnWriteArrayList<GoSettingBean>();
    }

    /**
     * Get instance for single model
     *
     * @return the singleton instance
     */
    public static WeatherSettingController getInstance() {
        // The unsynchronized test avoids locking once the instance exists; the second test inside
        // the lock stops two threads that both saw null from each building a controller.
        if (sSettingController == null) {
            synchronized (WeatherSettingController.class) {
                if (sSettingController == null) {
                    sSettingController = new WeatherSettingController();
                }
            }
        }
        return sSettingController;
    }


    /**
     * Broadcast action sent when a setting value has changed
     */
    private static final String ACTION_SETTING_CHANGED = "action_setting_value_change";

    /**
     * Extra key carrying the key of the changed setting
     */
    private static final String EXTRA_SETTING_KEY = "extra_setting_key";

    /**
     * In order to initializing db at app start, by calling this, the setting DB can be initialized
     */
    public void checkAndInitSettingData() {
        // Initializes on a first activation as reported by VersionCircleMonitor, or whenever the
        // operator reports the setting data as not initialized; otherwise this does nothing.
        if (VersionCircleMonitor.isFirstActive() || !mSettingDataOperator.isSettingDataInited()) {
            initDatabase();
        }
    }

    /**
     * Initialize the setting database synchronously inside a transaction, and mark it as initialized
     * in the preferences when the transaction succeeds.
     */
    public void initDatabase() {
        // Synchronous mode is on only for this initialization; the finally block turns it off
        // again even when initDataBase throws, so later transactions run with the flag cleared.
        mSettingDataOperator.setSynchronizeInThread(true);
        // The transaction begins before the try so that the endTransaction in finally always
        // closes a transaction that was started.
        mSettingDataOperator.beginTransaction();
        try {
            mSettingDataOperator.initDataBase();
            // Success is marked only after initDataBase returns, so a throw leaves the transaction
            // unmarked when endTransaction runs.
            mSettingDataOperator.setTransactionSuccessfully();
        } finally {
            // The preference is written only when the callback reports success, so a failed
            // initialization leaves "key_db_has_init" false and readToMemory keeps skipping the
            // database during a first activation.
            mSettingDataOperator.endTransaction(new PersistenceManager.IAsyncPersistenceCallback() {

                @Override
                public void onTransactionFinish(boolean isSuccess, Exception e) {
                    if (isSuccess) {
                        WeatherPreference.getPreference()
                                .putBoolean("key_db_has_init", true).commit();
                    }
                }

            });
            mSettingDataOperator.setSynchronizeInThread(false);
        }
    }

    /**
     * Use this method to register the callback work when the setting is changed
     * <p>
     * </p>
     * When the beans are committed to change, the callback will be invoked.
     * <p>
     * </p>
     * Note: If the commit method is called with false, this will not be invoked.
     *
     * @see #commit(boolean)
     * @param listener  the listener of this, can receive some tips from the callbacks
     * @param settingId mapping the listener with the setting key, which means the callback will be invoked when the value of
     *                  this key is changed
     */
    public synchronized void addSettingChangeListener(ISettingChangeListener listener, int settingId) {
        // Listeners are grouped by setting id, and a missing list sends registration to the else
        // branch, which creates it.
        ArrayList<WeakReference<ISettingChangeListener>> listenerList = mListeners.get(settingId);

        if (listenerList != null) {
            boolean exist = false;
            // Duplicates are found by identity (==) against each live referent, so registering the
            // same object twice for one id keeps a single entry.
            for (WeakReference<ISettingChangeListener> weakRef : listenerList) {
                ISettingChangeListener goCallback = weakRef.get();
                if (goCallback == listener) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                // Listeners are held only weakly, so registering does not keep them alive; once a
                // caller drops its last strong reference, the listener can be collected and stops
                // receiving callbacks.
                WeakReference<ISettingChangeListener> goCallbackRef = new WeakReference<ISettingChangeListener>(listener);
                listenerList.add(goCallbackRef);
            }
        } else {
            ArrayList<WeakReference<ISettingChangeListener>> newlistenerList = new ArrayList<WeakReference<ISettingChangeListener>>();
            WeakReference<ISettingChangeListener> goCallbackRef = new WeakReference<ISettingChangeListener>(listener);
            newlistenerList.add(goCallbackRef);
            // The new list is stored under the id, so later registrations for it take the first
            // branch.
            mListeners.put(settingId, newlistenerList);
        }
    }

    /**
     * Use this method to remove the action work when value is changed
     *
     * @see #addSettingChangeListener(ISettingChangeListener, int)
     * @param listener  the listener to remove
     * @param settingId the setting key the listener was registered for
     */
    public synchronized void removeGoSettingChangeListener(ISettingChangeListener listener, int settingId) {
        // An id that has no list is a no-op.
        ArrayList<WeakReference<ISettingChangeListener>> listenerList = mListeners.get(settingId);
        if (listenerList != null) {
            for (WeakReference<ISettingChangeListener> weakRef : listenerList) {
                ISettingChangeListener goCallback = weakRef.get();
                if (goCallback == listener) {
                    // Only the first entry whose referent is this object is removed; the break
                    // right after remove keeps the for-each loop from advancing over the changed
                    // list, which would throw ConcurrentModificationException.
                    listenerList.remove(weakRef);
                    break;
                }
            }
        }
    }

    /**
     * Use this method to invoke callback for settings
     *
     * @see #addSettingChangeListener(ISettingChangeListener, int)
     * @param settingId the key of the changed setting
     */
    private synchronized void invokeCallback(final int settingId) {
        // Called from commit's transaction callback with a bean key, looking up the listeners
        // registered under that same id.
        ArrayList<WeakReference<ISettingChangeListener>> listenerList = mListeners.get(settingId);
        if (listenerList != null) {
            // Use a iterator to remove the ref if  the ref is recycle
            Iterator<WeakReference<ISettingChangeListener>> it = listenerList.iterator();
            // An explicit Iterator is used so that cleared references can be pruned with
            // it.remove() during the same pass.
            while (it.hasNext()) {
                final WeakReference<ISettingChangeListener> weakRef = it.next();
                if (weakRef != null) {
                    final ISettingChangeListener listener = weakRef.get();
                    if (listener != null) {
                        // Each live listener is handed to RemoteModuleInitializer.post rather than
                        // called directly here; settingId and listener are final so the Runnable
                        // can capture them.
                        RemoteModuleInitializer.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSettingValueChanged(settingId);
                            }
                        });
                    } else {
                        // A null referent means the listener has been garbage collected, and
                        // dropping its reference here keeps the list free of stale entries.
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Invoke this to add the bean to setting list when the bean need to write data to memory
     *
     * @param bean      the setting bean to change
     * @param settingId the key of the setting
     * @param value     the new int value
     * @param content   the new string content, never null
     */
    private void addTask(final GoSettingBean bean, final int settingId, final int value, final String content) {
        // Content must not be null
        if (content == null) {
            // Null is rejected before any state changes, so the bean and mBeans stay untouched;
            // for example setBackgroundPkg(null) throws here.
            throw new IllegalArgumentException("content must not be null, use \"\" to replace it");
        }
        // The bean's value and content change in memory right away; only the database write waits.
        bean.setValue(value);
        bean.setContent(content);
        // The database write is only posted here; the Runnable captures settingId, value and
        // content for updateOrInsert, and commit later calls bean.commit() within a transaction
        // and bean.clearTask() afterwards.
        bean.postChangeTask(new Runnable() {

            @Override
            public void run() {
                mSettingDataOperator.updateOrInsert(settingId, value,
                        content);

            }
        });

        // The contains check keeps each bean queued at most once; two calls to setTemperatureUnit
        // before a commit add mTemperatureUnit to mBeans only once.
        if (!mBeans.contains(bean)) {
            mBeans.add(bean);
        }
    }

    /**
     * Commit write operation for setting.
     *
     * @param notifySettingsChanged whether to notify setting is changed when the bean value is changed,
     *                              notifying means the callback work will be invoked that the listeners
     *                              recorded
     */
    public void commit(final boolean notifySettingsChanged) {
        // Holds each bean's commit() result so the transaction callback can decide which beans to
        // announce; it is filled before endTransaction and read inside the callback.
        final HashMap<GoSettingBean, Boolean> resultMap =
                new HashMap<GoSettingBean, Boolean>();
        mSettingDataOperator.beginTransaction();
        try {
            // Walks the snapshot of queued beans; a throw from any bean.commit() goes to the
            // catch, leaving the transaction unmarked and the beans after it absent from
            // resultMap.
            for (GoSettingBean bean : mBeans) {
                boolean result = bean.commit();
                resultMap.put(bean, result);
            }
            // Reached only when every queued bean committed without throwing.
            mSettingDataOperator.setTransactionSuccessfully();
        } catch (Exception e) {
            // Exceptions are printed and not rethrown, so a caller of commit never sees the
            // failure.
            e.printStackTrace();
        } finally {
            // The queue is emptied whether or not the commits succeeded, so the next commit starts
            // only with beans set after this point.
            mBeans.clear();
            mSettingDataOperator.endTransaction(new PersistenceManager.IAsyncPersistenceCallback() {
                
                @Override
                public void onTransactionFinish(boolean isSuccess, Exception e) {
                    // Only beans recorded in resultMap are visited, so a bean whose commit threw
                    // is neither announced nor cleared here.
                    for (final GoSettingBean bean : resultMap.keySet()) {
                        // If 1. notify setting changes is allowed 2. the value has been changed
                        // Then invoke the callback
                        if (notifySettingsChanged && resultMap.get(bean)) {
                            // Lookup uses bean.getKey(), so a listener must be registered under
                            // the same id the bean was built with.
                            invokeCallback(bean.getKey());
                            // The broadcast carries the changed key under "extra_setting_key", so
                            // receivers that are not in the listener map can still tell which
                            // setting changed.
                            Intent intent = new Intent(ACTION_SETTING_CHANGED);
                            intent.putExtra(EXTRA_SETTING_KEY, bean.getKey());
                            mContext.sendBroadcast(intent);
                        }
                        // clearTask runs for every recorded bean, announced or not, after any
                        // notification.
                        bean.clearTask();
                    }
                } 
            });
        }
    }

    /**
     * Read int value of a setting, reading it from db into memory first if needed
     */
    private int readValue(GoSettingBean bean, int settingId) {
        // readToMemory can leave the bean unread (first activation before initialization, or a
        // caught exception); the bean's current value is then returned, which starts as the
        // default given to its constructor.
        readToMemory(bean, settingId);
        int value = bean.getValue();
        return value;
    }

    /**
     * Read boolean value of a setting, reading it from db into memory first if needed
     */
    private boolean readBoolean(GoSettingBean bean, int settingId) {
        // Switches are stored as ints; BoolIntConverter turns them into booleans here, and setters
        // use BoolIntConverter.toInt for the reverse.
        int value = readValue(bean, settingId);
        return BoolIntConverter.toBoolean(value);
    }

    /**
     * Read string content of a setting, reading it from db into memory first if needed
     */
    private String readContent(GoSettingBean bean, int settingId) {
        // Same read path as readValue, returning the content string instead; the constructor's
        // default content is returned when no read happens.
        readToMemory(bean, settingId);
        String content = bean.getContent();
        return content;
    }

    /**
     * Read the setting value into memory, the value can only be write to memory by readData, and after read data
     * , the value can be visited
     */
    private void readToMemory(GoSettingBean bean, int settingId) {
        // Only read the db when it has been initialized and the bean has not been read yet
        try {
            // This flag is set by initDatabase's callback after a successful initialization
            // transaction.
            boolean hasInitialized = WeatherPreference.getPreference().getBoolean("key_db_has_init",
                    false);
            // During a first activation whose database is not yet initialized, the read is skipped
            // so the in-memory value stays; outside a first activation the database is read even
            // while the flag is false.
            if (VersionCircleMonitor.isFirstActive() && !hasInitialized) {
                return;
            } else if (bean.isRead()) {
                return;
            }

            // Fills the bean from the stored row for settingId.
            mSettingDataOperator.readData(bean, settingId);
            // The bean is only flagged as read in the main process
            if (AppUtils.inMainProcess(WeatherAppState.getApplication())) {
                // Only the main process marks the bean as read; in any other process isRead stays
                // false, so every getter call reads the database again and sees the stored row
                // each time.
                bean.setRead(true);
            }
        } catch (final Exception e) {
            // Failures are printed and reported to CrashReport but not rethrown, so the getter
            // returns whatever the bean already holds.
            e.printStackTrace();
            CrashReport.report(e);
        }
    }

    /**
     * Id 18 with default 1. The getter and setter build the same bean if it is still null, so
     * whichever runs first creates it; the id in the constructor must match the one passed to the
     * read and to addTask.
     */
    public boolean isTomorrowWeatherForecastSwitch() {
        if (mTomorrowWeatherForecast == null) {
            mTomorrowWeatherForecast = new GoSettingBean(
                    18,
                    1, "");
        }
        return readBoolean(mTomorrowWeatherForecast, 18);
    }

    /**
     * Converts the boolean to an int and queues it; nothing is stored until commit.
     */
    public void setTomorrowWeatherForecastSwitch(boolean newvalue) {
        if (mTomorrowWeatherForecast == null) {
            mTomorrowWeatherForecast = new GoSettingBean(
                    18,
                    1, "");
        }
        addTask(mTomorrowWeatherForecast,
                18,
                BoolIntConverter.toInt(newvalue),
                "");
    }

    /**
     * Id 41 with default 1, read as a boolean.
     */
    public boolean isLiveWallPaperWindInfo() {
        if (mLiveWallPaperWindInfo == null) {
            mLiveWallPaperWindInfo = new GoSettingBean(
                    41,
                    1, "");
        }
        return readBoolean(mLiveWallPaperWindInfo, 41);
    }

    public void setLiveWallPaperWindInfo(boolean newvalue) {
        if (mLiveWallPaperWindInfo == null) {
            mLiveWallPaperWindInfo = new GoSettingBean(
                    41,
                    1, "");
        }
        addTask(mLiveWallPaperWindInfo,
                41,
                BoolIntConverter.toInt(newvalue),
                "");
    }

    /**
     * Id 42 with default 1, returned as a raw int.
     */
    public int getLiveWallPaperInfoPosition() {
        if (mLiveWallPaperInfoPosition == null) {
            mLiveWallPaperInfoPosition = new GoSettingBean(
                    42,
                    1,
                    "");
        }
        return readValue(mLiveWallPaperInfoPosition, 42);
    }

    /**
     * The int passes to addTask unchanged; no range check is applied.
     */
    public void setLiveWallPaperInfoPosition(int newvalue) {
        if (mLiveWallPaperInfoPosition == null) {
            mLiveWallPaperInfoPosition = new GoSettingBean(
                    42,
                    1,
                    "");
        }
        addTask(mLiveWallPaperInfoPosition,
                42,
                newvalue,
                "");
    }

    /**
     * Id 40 with default 1.
     */
    public boolean isLiveWallPaperHightLowTemp() {
        if (mLiveWallPaperHightLowTemp == null) {
            mLiveWallPaperHightLowTemp = new GoSettingBean(
                    40,
                    1,
                    "");
        }
        return readBoolean(mLiveWallPaperHightLowTemp, 40);
    }

    public void setLiveWallPaperHightLowTemp(boolean newvalue) {
        if (mLiveWallPaperHightLowTemp == null) {
            mLiveWallPaperHightLowTemp = new GoSettingBean(
                    40,
                    1,
                    "");
        }
        addTask(mLiveWallPaperHightLowTemp,
                40,
                BoolIntConverter.toInt(newvalue),
                "");
    }

    /**
     * Id 39 with default 1.
     */
    public boolean isLiveWallPaperDescription() {
        if (mLiveWallPaperDescription == null) {
            mLiveWallPaperDescription = new GoSettingBean(
                    39,
                    1,
                    "");
        }
        return readBoolean(mLiveWallPaperDescription, 39);
    }

    public void setLiveWallPaperDescription(boolean newvalue) {
        if (mLiveWallPaperDescription == null) {
            mLiveWallPaperDescription = new GoSettingBean(
                    39,
                    1,
                    "");
        }
        addTask(mLiveWallPaperDescription,
                39,
                BoolIntConverter.toInt(newvalue),
                "");
    }

    /**
     * Id 38 with default 1.
     */
    public boolean isLiveWallPaperInfoSwitch() {
        if (mLiveWallPaperInfoSwitch == null) {
            mLiveWallPaperInfoSwitch = new GoSettingBean(
                    38,
                    1,
                    "");
        }
        return readBoolean(mLiveWallPaperInfoSwitch, 38);
    }

    public void setLiveWallPaperInfoSwitch(boolean newvalue) {
        if (mLiveWallPaperInfoSwitch == null) {
            mLiveWallPaperInfoSwitch = new GoSettingBean(
                    38,
                    1,
                    "");
        }
        addTask(mLiveWallPaperInfoSwitch,
                38,
                BoolIntConverter.toInt(newvalue),
                "");
    }

    /**
     * Id 37; unlike most switches here, its default int is 0.
     */
    public boolean isLiveWallpaperDynamicEffect() {
        if (mLiveWallPaperDynamicEffect == null) {
            mLiveWallPaperDynamicEffect = new GoSettingBean(
                    37,
                    0,
                    "");
        }
        return readBoolean(mLiveWallPaperDynamicEffect, 37);
    }

    public void setLiveWallpaperDynamicEffect(boolean newvalue) {
        if (mLiveWallPaperDynamicEffect == null) {
            mLiveWallPaperDynamicEffect = new GoSettingBean(
                    37,
                    0,
                    "");
        }
        addTask(mLiveWallPaperDynamicEffect,
                37,
                BoolIntConverter.toInt(newvalue),
                "");
    }

    /**
     * Id 36, a content setting whose default content is "--", returned until a stored value is
     * read.
     */
    public String getLiveWallPaperCityId() {
        if (mLiveWallPaperCityId == null) {
            mLiveWallPaperCityId = new GoSettingBean(
                    36,
                    0,
                    "--");
        }
        return readContent(mLiveWallPaperCityId, 36);
    }

    /**
     * The int value is fixed at 0; only the content carries the city id, and null throws in
     * addTask.
     */
    public void setLiveWallPaperCityId(String newcontent) {
        if (mLiveWallPaperCityId == null) {
            mLiveWallPaperCityId = new GoSettingBean(
                    36,
                    0,
                    "--");
        }
        addTask(mLiveWallPaperCityId,
                36,
                0,
                newcontent);
    }

    /**
     * Id 35 with default -1, the only negative default in this class.
     */
    public int getLiveWallPaperCityFlag() {
        if (mLiveWallPaperCityFlag == null) {
            mLiveWallPaperCityFlag = new GoSettingBean(
                    35,
                    -1,
                    "");
        }
        return readValue(mLiveWallPaperCityFlag, 35);
    }

    public void setLiveWallPaperCityFlag(int newvalue) {
        if (mLiveWallPaperCityFlag == null) {
            mLiveWallPaperCityFlag = new GoSettingBean(
                    35,
                    -1,
                    "");
        }
        addTask(mLiveWallPaperCityFlag,
                35,
                newvalue,
                "");
    }

    /**
     * Id 32 with default 1.
     */
    public boolean getAutoBgSwitch() {
        if (mAutoBgSwitch == null) {
            mAutoBgSwitch = new GoSettingBean(
                    32,
                    1,
                    "");
        }
        return readBoolean(mAutoBgSwitch, 32);
    }

    /**
     * Id 34 with default 1.
     */
    public boolean getDynamicIconSwitch() {
        if (mDynamicIconSwitch == null) {
            mDynamicIconSwitch = new GoSettingBean(
                    34,
                    1,
                    "");
        }
        return readBoolean(mDynamicIconSwitch, 34);
    }

    /**
     * Id 33 with default 1.
     */
    public boolean getCycleModeSwitch() {
        if (mCycleModeSwitch == null) {
            mCycleModeSwitch = new GoSettingBean(
                    33,
                    1,
                    "");
        }
        return readBoolean(mCycleModeSwitch, 33);
    }

    /**
     * Queues id 32; listeners registered for 32 are told only after a commit(true) in which this
     * bean's commit() returns true.
     */
    public void setAutoBgSwitch(boolean newvalue) {
        if (mAutoBgSwitch == null) {
            mAutoBgSwitch = new GoSettingBean(
                    32,
                    1,
                    "");
        }
        addTask(mAutoBgSwitch,
                32,
                BoolIntConverter.toInt(newvalue),
                "");
    }

    public void setDynamicIconSwitch(boolean newvalue) {
        if (mDynamicIconSwitch == null) {
            mDynamicIconSwitch = new GoSettingBean(
                    34,
                    1,
                    "");
        }
        addTask(mDynamicIconSwitch,
                34,
                BoolIntConverter.toInt(newvalue),
                "");
    }

    public void setCycleModeSwitch(boolean newvalue) {
        if (mCycleModeSwitch == null) {
            mCycleModeSwitch = new GoSettingBean(
                    33,
                    1,
                    "");
        }
        addTask(mCycleModeSwitch,
                33,
                BoolIntConverter.toInt(newvalue),
                "");
    }

    /**
     * Id 31, content default "", paired with setLiveWallpaperPkg.
     */
    public String getLiveBackgroundPkg() {
        if (mLiveBackgroundPkg == null) {
            mLiveBackgroundPkg = new GoSettingBean(
                    31,
                    1,
                    "");
        }
        return readContent(mLiveBackgroundPkg, 31);
    }

    /**
     * Writes the same bean and id 31 that getLiveBackgroundPkg reads; the int value is fixed at 1
     * and only the content carries the package.
     */
    public void setLiveWallpaperPkg(String content) {
        if (mLiveBackgroundPkg == null) {
            mLiveBackgroundPkg = new GoSettingBean(
                    31,
                    1,
                    "");
        }
        addTask(mLiveBackgroundPkg,
                31,
                1,
                content);
    }

    /**
     * Id 23; the default content is the string "a.dongfang.weather".
     */
    public String getBackgroundPkg() {
        if (mBackgroundPkg == null) {
            mBackgroundPkg = new GoSettingBean(
                    23,
                    0,
                    "a.dongfang.weather");
        }
        return readContent(mBackgroundPkg, 23);
    }

    /**
     * The value stays 0 and the content is the package; a null package throws in addTask.
     */
    public void setBackgroundPkg(String content) {
        if (mBackgroundPkg == null) {
            mBackgroundPkg = new GoSettingBean(
                    23,
                    0,
                    "a.dongfang.weather");
        }
        addTask(mBackgroundPkg,
                23,
                0,
                content);
    }

    /**
     * Id 24, with its default taken from SettingDefaultConst.DEF_FESTIVAL_TYPE.
     */
    public int getFestivalType() {
        if (mFestivalType == null) {
            mFestivalType = new GoSettingBean(
                    24,
                    SettingDefaultConst.DEF_FESTIVAL_TYPE, "");
        }
        return readValue(mFestivalType, 24);
    }

    public void setFestivalType(int newValue) {
        if (mFestivalType == null) {
            mFestivalType = new GoSettingBean(
                    24,
                    SettingDefaultConst.DEF_FESTIVAL_TYPE, "");
        }
        addTask(mFestivalType, 24, newValue,
                "");
    }

    /**
     * Id 25, content default "".
     */
    public String getClickClockPkg() {
        if (mClickClockPkg == null) {
            mClickClockPkg = new GoSettingBean(
                    25,
                    1,
                    "");
        }
        return readContent(mClickClockPkg, 25);
    }

    /**
     * The value is fixed at 1 and only the content is the package.
     */
    public void setClickClockPkg(String content) {
        if (mClickClockPkg == null) {
            mClickClockPkg = new GoSettingBean(
                    25,
                    1,
                    "");
        }
        addTask(mClickClockPkg, 25, 1, content);
    }

    /**
     * Id 26, content default "".
     */
    public String getClickCalendarPkg() {
        if (mClickCalendarPkg == null) {
            mClickCalendarPkg = new GoSettingBean(
                    26,
                    1,
                    "");
        }
        return readContent(mClickCalendarPkg,
                26);
    }

    public void setClickCalendarPkg(String content) {
        if (mClickCalendarPkg == null) {
            mClickCalendarPkg = new GoSettingBean(
                    26,
                    1,
                    "");
        }
        addTask(mClickCalendarPkg,
                26,
                1,
                content);

    }

    /**
     * Id 27 with default 0.
     */
    public boolean isCalendarTypeSwitch() {
        if (mCalendarTypeSwitch == null) {
            mCalendarTypeSwitch = new GoSettingBean(
                    27,
                    0,
                    "");
        }
        return readBoolean(mCalendarTypeSwitch,
                27);
    }

    public void setCalendarTypeSwitch(boolean newvalue) {
        if (mCalendarTypeSwitch == null) {
            mCalendarTypeSwitch = new GoSettingBean(
                    27,
                    0,
                    "");
        }
        addTask(mCalendarTypeSwitch,
                27,
                BoolIntConverter.toInt(newvalue),
                ""
        );
    }

    /**
     * Id 22, whose default content is "app_widget_theme_default_transparent".
     */
    public String getAppWidgetThemePkg() {
        if (mAppWidgetThemePkg == null) {
            mAppWidgetThemePkg = new GoSettingBean(
                    22,
                    0,
                    "app_widget_theme_default_transparent"
            );
        }
        return readContent(mAppWidgetThemePkg,
                22);
    }

    public void setAppWidgetThemePkg(String newcontent) {
        if (mAppWidgetThemePkg == null) {
            mAppWidgetThemePkg = new GoSettingBean(
                    22,
                    0,
                    "app_widget_theme_default_transparent");
        }
        addTask(mAppWidgetThemePkg,
                22,
                0,
                newcontent);
    }

    /**
     * Id 21, content default "".
     */
    public String getSettingLanguagePackage() {
        if (mSettingLanguagePkg == null) {
            mSettingLanguagePkg = new GoSettingBean(
                    21,
                    0,
                    "");
        }
        return readContent(mSettingLanguagePkg,
                21);
    }

    public void setSettingLanguagePkg(String newcontent) {
        if (mSettingLanguagePkg == null) {
            mSettingLanguagePkg = new GoSettingBean(
                    21,
                    0,
                    "");
        }
        addTask(mSettingLanguagePkg,
                21,
                0,
                newcontent);
    }

    /**
     * Id 20, whose default content is "zh"; the new code is queued in the bean's content with the
     * value fixed at 0.
     */
    public void setSettingLanguageCode(String newcontent) {
        if (mSettingLanguageCode == null) {
            mSettingLanguageCode = new GoSettingBean(
                    20,
                    0,
                    "zh");
        }
        addTask(mSettingLanguageCode,
                20,
                0,
                newcontent);
    }

    /**
     * Id 19 with default 1.
     */
    public boolean isMessageNotificationSoundSwitch() {
        if (mMessageNotificationSound == null) {
            mMessageNotificationSound = new GoSettingBean(
                    19,
                    1,
                    "");
        }
        return readBoolean(mMessageNotificationSound, 19);
    }

    public void setMessageNotificationSoundSwitch(boolean newvalue) {
        if (mMessageNotificationSound == null) {
            mMessageNotificationSound = new GoSettingBean(
                    19,
                    1,
                    "");
        }
        addTask(mMessageNotificationSound,
                19,
                BoolIntConverter.toInt(newvalue),
                "");
    }

    /**
     * Id 14 with default 1.
     */
    public boolean isTemperatureChangeTipSwitch() {
        if (mTemperatureChangeTip == null) {
            mTemperatureChangeTip = new GoSettingBean(
                    14,
                    1,
                    "");
        }
        return readBoolean(mTemperatureChangeTip, 14);
    }

    public void setTemperatureChangeTipSwitch(boolean newvalue) {
        if (mTemperatureChangeTip == null) {
            mTemperatureChangeTip = new GoSettingBean(
                    14,
                    1,
                    "");
        }
        addTask(mTemperatureChangeTip,
                14,
                BoolIntConverter.toInt(newvalue),
                "");
    }

    /**
     * Id 16 with default 5, returned as stored with no range check.
     */
    public int getTemperatureRiseValue() {
        if (mTemperatureRiseValue == null) {
            mTemperatureRiseValue = new GoSettingBean(
                    16,
                    5,
                    "");
        }
        return readValue(mTemperatureRiseValue, 16);
    }

    public void setTemperatureRiseValue(int newvalue) {
        if (mTemperatureRiseValue == null) {
            mTemperatureRiseValue = new GoSettingBean(
                    16,
                    5,
                    "");
        }
        addTask(mTemperatureRiseValue,
                16,
                newvalue,
                "");
    }

    /**
     * Id 17 with default 5.
     */
    public int getTemperatureDropValue() {
        if (mTemperatureDropValue == null) {
            mTemperatureDropValue = new GoSettingBean(
                    17,
                    5,
                    "");
        }
        return readValue(mTemperatureDropValue,
                17);
    }

    public void setTemperatureDropValue(int newvalue) {
        if (mTemperatureDropValue == null) {
            mTemperatureDropValue = new GoSettingBean(
                    17,
                    5,
                    "");
        }
        addTask(mTemperatureDropValue,
                17,
                newvalue,
                "");
    }

    /**
     * Id 13 with default 1.
     */
    public boolean isWeatherForeWarnTipSwitch() {
        if (mWeatherForewarnTip == null) {
            mWeatherForewarnTip = new GoSettingBean(
                    13,
                    1,
                    "");
        }
        return readBoolean(mWeatherForewarnTip, 13);
    }

    public void setWeatherForewarnTipSwitch(boolean newvalue) {
        if (mWeatherForewarnTip == null) {
            mWeatherForewarnTip = new GoSettingBean(
                    13,
                    1,
                    "");
        }
        addTask(mWeatherForewarnTip,
                13,
                BoolIntConverter.toInt(newvalue),
                "");
    }

    /**
     * Id 29 with default 1.
     */
    public boolean isAutoLocationSwitch() {
        if (mAutoLocationSwitch == null) {
            mAutoLocationSwitch = new GoSettingBean(
                    29,
                    1,
                    "");
        }
        return readBoolean(mAutoLocationSwitch, 29);
    }

    public void setAutoLocationSwitch(boolean newvalue) {
        if (mAutoLocationSwitch == null) {
            mAutoLocationSwitch = new GoSettingBean(
                    29,
                    1,
                    "");
        }
        addTask(mAutoLocationSwitch,
                29,
                BoolIntConverter.toInt(newvalue),
                "");
    }

    /**
     * Id 30, content default "".
     */
    public String getGoWidgetThemePkg() {
        if (mGoWidgetThemePkg == null) {
            mGoWidgetThemePkg = new GoSettingBean(
                    30,
                    0,
                    "");
        }
        return readContent(mGoWidgetThemePkg, 30);
    }

    public void setGoWidgetThemePkg(String newcontent) {
        if (mGoWidgetThemePkg == null) {
            mGoWidgetThemePkg = new GoSettingBean(
                    30,
                    0,
                    "");
        }
        addTask(mGoWidgetThemePkg,
                30,
                0,
                newcontent);
    }

    /**
     * Id 12 is stored as one '#'-joined string and split on read, so the round trip depends on
     * array2String and string2Array staying in step; with the default "" this returns a
     * one-element array holding "".
     */
    public String[] getPromptNotificationCity() {
        if (mPromptNotificationCity == null) {
            mPromptNotificationCity = new GoSettingBean(
                    12,
                    0,
                    "");
        }
        return string2Array(readContent(mPromptNotificationCity,
                12));
    }

    /**
     * Joining happens before addTask, so a null or empty array is stored as "" and never triggers
     * the null check there.
     */
    public void setPromptNotificationCity(String[] newcontentArray) {
        if (mPromptNotificationCity == null) {
            mPromptNotificationCity = new GoSettingBean(
                    12,
                    0,
                    "");

        }
        addTask(mPromptNotificationCity,
                12,
                0,
                array2String(newcontentArray));
    }

    /**
     * Id 11 with default 1.
     */
    public boolean isShowLockPageSwitch() {
        if (mShowLockPage == null) {
            mShowLockPage = new GoSettingBean(
                    11,
                    1,
                    "");
        }
        return readBoolean(mShowLockPage, 11);
    }

    public void setShowLockPageSwitch(boolean newvalue) {
        if (mShowLockPage == null) {
            mShowLockPage = new GoSettingBean(
                    11,
                    1,
                    "");
        }
        addTask(mShowLockPage,
                11,
                BoolIntConverter.toInt(newvalue),
                "");
    }

    /**
     * Id 10 with default 0.
     */
    public int getShowNotificationFontColor() {
        if (mShowNotificationFontColor == null) {
            mShowNotificationFontColor = new GoSettingBean(
                    10,
                    0,
                    "");
        }
        return readValue(mShowNotificationFontColor,
                10);
    }

    public void setShowNotificationFontColor(int newvalue) {
        if (mShowNotificationFontColor == null) {
            mShowNotificationFontColor = new GoSettingBean(
                    10,
                    0,
                    "");
        }
        addTask(mShowNotificationFontColor,
                10,
                newvalue,
                "");
    }

    /**
     * Id 9 with default 1.
     */
    public int getShowNotificationWeatherType() {
        if (mShowNotificationWeatherType == null) {
            mShowNotificationWeatherType = new GoSettingBean(
                    9,
                    1,
                    "");
        }
        return readValue(mShowNotificationWeatherType,
                9);
    }

    public void setShowNotificationWeatherType(int newvalue) {
        if (mShowNotificationWeatherType == null) {
            mShowNotificationWeatherType = new GoSettingBean(
                    9,
                    1,
                    "");
        }
        addTask(mShowNotificationWeatherType,
                9,
                newvalue,
                "");
    }

    /**
     * Id 43 with default 3.
     */
    public int getLiveWallpaperShowMoment() {
        if (mLiveWallpaperShowMoment == null) {
            mLiveWallpaperShowMoment = new GoSettingBean(
                    43,
                    3,
                    "");
        }
        return readValue(mLiveWallpaperShowMoment,
                43);
    }

    public void setLiveWallpaperShowMoment(int newvalue) {
        if (mLiveWallpaperShowMoment == null) {
            mLiveWallpaperShowMoment = new GoSettingBean(
                    43,
                    3,
                    "");
        }
        addTask(mLiveWallpaperShowMoment,
                43,
                newvalue,
                "");
    }

    /**
     * Id 44 with default 2.
     */
    public int getLiveWallPaperFontSize() {
        if (mLiveWallPaperFontSize == null) {
            mLiveWallPaperFontSize = new GoSettingBean(
                    44,
                    2,
                    "");
        }
        return readValue(mLiveWallPaperFontSize,
                44);
    }

    public void setLiveWallPaperFontSize(int newvalue) {
        if (mLiveWallPaperFontSize == null) {
            mLiveWallPaperFontSize = new GoSettingBean(
                    44,
                    2,
                    "");
        }
        addTask(mLiveWallPaperFontSize,
                44,
                newvalue,
                "");

    }

    /**
     * Id 1, with its default taken from SettingDefaultConst.TEMPUNIT.
     */
    public int getTemperatureUnit() {
        if (mTemperatureUnit == null) {
            mTemperatureUnit = new GoSettingBean(
                    1,
                    SettingDefaultConst.TEMPUNIT, "");
        }
        return readValue(mTemperatureUnit, 1);
    }

    /**
     * Queues the unit as an int for id 1; listeners and the broadcast follow only after
     * commit(true).
     */
    public void setTemperatureUnit(int unit) {
        if (mTemperatureUnit == null) {
            mTemperatureUnit = new GoSettingBean(
                    1,
                    SettingDefaultConst.TEMPUNIT, "");
        }
        addTask(mTemperatureUnit, 1, unit,
                "");
    }

    /**
     * Id 2, default SettingDefaultConst.WINDUNIT.
     */
    public int getWindSpeedUnit() {
        if (mWindSpeedUnit == null) {
            mWindSpeedUnit = new GoSettingBean(
                    2,
                    SettingDefaultConst.WINDUNIT, "");
        }
        return readValue(mWindSpeedUnit, 2);
    }

    public void setWindSpeedUnit(int unit) {
        if (mWindSpeedUnit == null) {
            mWindSpeedUnit = new GoSettingBean(
                    2,
                    SettingDefaultConst.WINDUNIT, "");
        }
        addTask(mWindSpeedUnit, 2,
                unit, "");
    }

    /**
     * Id 3, default SettingDefaultConst.VISIBILITYUNIT.
     */
    public int getVisibilityUnit() {
        if (mVisibilityUnit == null) {
            mVisibilityUnit = new GoSettingBean(
                    3,
                    SettingDefaultConst.VISIBILITYUNIT, "");
        }
        return readValue(mVisibilityUnit, 3);
    }

    public void setVisibilityUnit(int unit) {
        if (mVisibilityUnit == null) {
            mVisibilityUnit = new GoSettingBean(
                    3,
                    SettingDefaultConst.VISIBILITYUNIT, "");
        }
        addTask(mVisibilityUnit, 3,
                unit, "");
    }

    /**
     * Id 4, default SettingDefaultConst.PRESSUREUNIT.
     */
    public int getAirPressureUnit() {
        if (mAirPressureUnit == null) {
            mAirPressureUnit = new GoSettingBean(
                    4,
                    SettingDefaultConst.PRESSUREUNIT,
                    "");
        }
        return readValue(mAirPressureUnit, 4);
    }

    public void setAirPressureUnit(int unit) {
        if (mAirPressureUnit == null) {
            mAirPressureUnit = new GoSettingBean(
                    4,
                    SettingDefaultConst.PRESSUREUNIT,
                    "");
        }
        addTask(mAirPressureUnit, 4,
                unit, "");
    }

    /**
     * Id 5 with default 0.
     */
    public int getDateFormat() {
        if (mDateFormat == null) {
            mDateFormat = new GoSettingBean(
                    5,
                    0,
                    "");
        }
        return readValue(mDateFormat,
                5);
    }

    public void setDateFormat(int format) {
        if (mDateFormat == null) {
            mDateFormat = new GoSettingBean(
                    5,
                    0,
                    "");
        }
        addTask(mDateFormat,
                5, format,
                "");
    }

    /**
     * Id 6 with default 0.
     */
    public boolean isWorldClockSwitch() {
        if (mWorldClock == null) {
            mWorldClock = new GoSettingBean(
                    6,
                    0,
                    "");
        }
        return readBoolean(mWorldClock, 6);
    }

    public void setWorldClockSwitch(boolean aBoolean) {
        if (mWorldClock == null) {
            mWorldClock = new GoSettingBean(
                    6,
                    0,
                    "");
        }
        addTask(mWorldClock, 6,
                BoolIntConverter.toInt(aBoolean),
                "");
    }

    /**
     * Id 7 with default 0; this is the on/off switch, kept separate from the notification city
     * under id 8.
     */
    public boolean isShowNotification() {
        if (mShowNotification == null) {
            mShowNotification = new GoSettingBean(
                    7,
                    0,
                    "");
        }
        return readBoolean(mShowNotification, 7);
    }

    /**
     * Writes the switch under id 7; the similarly named setShowNotification(String) writes the
     * city under id 8.
     */
    public void setShowNotificationSwitch(boolean aBoolean) {
        if (mShowNotification == null) {
            mShowNotification = new GoSettingBean(
                    7,
                    0,
                    "");
        }
        addTask(mShowNotification, 7,
                BoolIntConverter.toInt(aBoolean),
                "");
    }


    /**
     * Id 8, content default "".
     */
    public String getShowNotificationCity() {
        if (mShowNotificationCity == null) {
            mShowNotificationCity = new GoSettingBean(
                    8,
                    0,
                    "");
        }
        return readContent(mShowNotificationCity, 8);
    }

    /**
     * Sets the notification city under id 8, which getShowNotificationCity reads; the value is
     * fixed at 0 and a null city throws in addTask.
     */
    public void setShowNotification(String city) {
        if (mShowNotificationCity == null) {
            mShowNotificationCity = new GoSettingBean(
                    8,
                    0,
                    "");
        }
        addTask(mShowNotificationCity, 8,
                0,
                city);
    }

    /**
     * Joins entries with '#' placed after each one, the last included: {"a","b"} becomes "a#b#",
     * and null or empty input gives "". An entry that itself contains '#' comes back split into
     * several entries.
     */
    public String array2String(String[] array) {
        StringBuffer buffer = new StringBuffer();
        if (array == null || array.length == 0) {
            return "";
        } else {
            for (int i = 0; i < array.length; i++) {
                buffer.append(array[i]);
                buffer.append("#");
            }
        }
        return buffer.toString();
    }

    public String[] string2Array(String content) {
        // String.split drops trailing empty strings, so "a#b#" reads back as {"a","b"}; an empty
        // string gives a one-element array holding "", not an empty array.
        return content.split("#");
    }

}
