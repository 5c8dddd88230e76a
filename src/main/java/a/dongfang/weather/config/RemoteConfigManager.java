/*
 * Fetches a remote configuration for a fixed set of integer type keys and hands each key's JSON
 * section to the parsers registered under it. The constructor registers the parsers and passes
 * their keys, with a listener, to ConfigFetcher. The listener records outcomes in
 * FetchConfigMateData, which sets the retry count and decides whether a network change triggers
 * another request.
 */
package a.dongfang.weather.config;

import sdk.prefs.proxy.core.ConfigProxy;
import app.daemon.config.ConfigAction;
import app.daemon.config.ConfigFetcher;
import app.daemon.config.ConfigListener;
import app.update.MainHandler;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.config.parser.EpidemicParser;
import a.dongfang.weather.config.parser.ForecastParser;
import a.dongfang.weather.config.parser.WallpaperParser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

public class RemoteConfigManager {

    public static final String TAG = "RemoteConfigManager";
    /**
     * Created lazily; getInstance is synchronized so two threads cannot build two fetchers.
     */
    public static RemoteConfigManager sInstance;

    public static synchronized RemoteConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteConfigManager();
        }
        return sInstance;
    }

    public ConfigFetcher mConfigFetchManager;
    //配置是否有异常
    public FetchConfigMateData mFetchConfigMateData = ConfigProxy.create(FetchConfigMateData.class);
    //解析器
    public SparseArray<List<IConfigParser>> mParserArray = new SparseArray<>();

    /**
     * Parsers must be registered first: ConfigAction only gets the type keys present at this
     * point.
     */
    public RemoteConfigManager() {
        initParser();
        // SparseArray keeps its keys in ascending order, so the three registrations below give
        // [738, 1002, 1189].
        int[] types = new int[mParserArray.size()];
        for (int i = 0; i < mParserArray.size(); i++) {
            types[i] = mParserArray.keyAt(i);
        }
        Context context = WeatherAppState.getApplication();
        ConfigAction options = new ConfigAction("APP_REMOTE_CONFIG", types, new ConfigListener() {
            @Override
            public void onSuccess(int retry, String value) {
                // Success clears both the network-error flag and the retry counter before parsing,
                // so a later parse failure still leaves them reset.
                mFetchConfigMateData.saveNetError(false);
                mFetchConfigMateData.saveRetryTimes(0);
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    for (int i = 0; i < mParserArray.size(); i++) {
                        // Each section is looked up by the key as a string, so key 1002 reads the
                        // "1002" member. A missing or empty member skips that key's parsers and
                        // leaves their stored values untouched.
                        String json = jsonObject.optString(String.valueOf(mParserArray.keyAt(i)), "");
                        if (TextUtils.isEmpty(json)) {
                            continue;
                        }
                        List<IConfigParser> parsers = mParserArray.valueAt(i);
                        for (IConfigParser parser : parsers) {
                            parser.parse(json);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int onFailed(int retry, Exception e) {
                // These connection-level failures only set the error flag and return -1 instead of
                // a counter; the flag later makes onNetworkChange request again.
                if (e instanceof SocketTimeoutException
                        || e instanceof ConnectException
                        || e instanceof SSLHandshakeException
                        || e instanceof UnknownHostException) {
                    mFetchConfigMateData.saveNetError(true);
                    //网络超时，在网络变化时再重新请求即可，不需要重复请求
                    return -1;
                }
                // Any other failure increments the stored counter and returns it, so a stored 2
                // becomes 3.
                int n = mFetchConfigMateData.getRetryTimes(0) + 1;
                mFetchConfigMateData.saveRetryTimes(n);
                return n;
            }

            @Override
            public void onNetworkChange() {
                //这次检查出现异常，再次请求
                if (mFetchConfigMateData.isNetError()) {
                    // The new request is posted to the main handler to run 2000 ms later, not
                    // immediately.
                    MainHandler.getHandler().postDelayed(() -> refresh(), 2000);
                }
            }
        });
        mConfigFetchManager = new ConfigFetcher(context, options);
    }


    private void initParser() {

        registerParser(738, new EpidemicParser());
        registerParser(1002, new ForecastParser());

        registerParser(1189, new WallpaperParser());
    }

    /**
     * An existing list for the type is reused, so two registrations under one key run both parsers
     * in registration order.
     */
    private void registerParser(int type, IConfigParser parser) {

        List<IConfigParser> list = mParserArray.get(type);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(parser);
        mParserArray.put(type, list);
    }

    @SuppressLint("CheckResult")
    public void refresh() {
        mConfigFetchManager.requestConfig();
    }

    /**
     * Calls every parser of every type in ascending key order.
     */
    public void saveDefault() {
        for (int i = 0; i < mParserArray.size(); i++) {
            List<IConfigParser> list = mParserArray.valueAt(i);
            for (IConfigParser parser : list) {
                parser.saveDefault();
            }
        }
    }
}
