package a.dongfang.weather.function.background.module;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.background.bean.AlphaBehaviorBean;
import a.dongfang.weather.function.background.bean.BackgroundBean;
import a.dongfang.weather.function.background.bean.BehaviorBean;
import a.dongfang.weather.function.background.bean.CycleBehaviorBean;
import a.dongfang.weather.function.background.bean.ForegroundBean;
import a.dongfang.weather.function.background.bean.FrameBehaviorBean;
import a.dongfang.weather.function.background.bean.ImageBean;
import a.dongfang.weather.function.background.bean.ImageFrameBean;
import a.dongfang.weather.function.background.bean.RotateBehaviorBean;
import a.dongfang.weather.function.background.bean.ScaleBehaviorBean;
import a.dongfang.weather.function.background.bean.ScriptBean;
import a.dongfang.weather.function.background.bean.SetBehaviorBean;
import a.dongfang.weather.function.background.bean.TranslateBehaviorBean;

import android.content.Context;
import android.graphics.Color;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the background scripts under assets/background/ and keeps each parsed script.
 * <p>
 * A script is XML in which each element is a bean and each attribute a field of that bean, named
 * as the field without its "m" (or "mIs") prefix:
 * <pre>
 * &lt;script weatherType="1" timeType="1"&gt;                 ScriptBean
 *   &lt;description sceneWidth="480"/&gt;                      DescriptionBean
 *   &lt;background src="..." color="#ff000000" fitCenter="true" antialias="3"/&gt;
 *   &lt;sensorBackground .../&gt;  &lt;foreground src="..."/&gt;
 *   &lt;image type="1" src="..." x="0.5" y="0.2" anchor="1" initAlpha="1"&gt;   ImageBean (type 0: ImageFrameBean)
 *     &lt;set&gt;                                             the image's SetBehaviorBean
 *       &lt;alpha fromAlpha="0.3" toAlpha="1" duration="3000" repeatMode="2" repeatCount="-1"/&gt;
 *       &lt;scale/&gt; &lt;translate/&gt; &lt;rotate/&gt; &lt;cycle/&gt; &lt;set/&gt;
 *       &lt;frames duration="1000"&gt;&lt;frame imgName="..." startTime="0" endTime="500"/&gt;&lt;/frames&gt;
 *     &lt;/set&gt;
 *   &lt;/image&gt;
 * &lt;/script&gt;
 * </pre>
 * Drawable names are looked up in this app's package.
 */
public class DynamicBackgroundManager {
    /**
     * One weather type of each background kind: sunny, cloudy, overcast, snowy, foggy, rainy,
     * thunderstorm.
     */
    public static final int[] WEATHER_KINDS = {1, 3, 4, 5, 6, 7, 8};

    public static final HashMap<String, Class<? extends BehaviorBean>> BEHAVIORS = new HashMap<String, Class<? extends BehaviorBean>>();

    static {
        BEHAVIORS.put("scale", ScaleBehaviorBean.class);
        BEHAVIORS.put("alpha", AlphaBehaviorBean.class);
        BEHAVIORS.put("translate", TranslateBehaviorBean.class);
        BEHAVIORS.put("rotate", RotateBehaviorBean.class);
        BEHAVIORS.put("frames", FrameBehaviorBean.class);
        BEHAVIORS.put("set", SetBehaviorBean.class);
        BEHAVIORS.put("cycle", CycleBehaviorBean.class);
    }

    private static DynamicBackgroundManager sInstance;

    public Context mContext;
    public HashMap<String, ScriptBean> mScriptBeans = new HashMap<String, ScriptBean>();

    public DynamicBackgroundManager(Context context) {
        mContext = context;
    }

    public static synchronized DynamicBackgroundManager getInstance() {
        if (sInstance == null) {
            sInstance = new DynamicBackgroundManager(WeatherAppState.getContext());
        }
        return sInstance;
    }

    /**
     * Parses the day and night dynamic script of every weather kind ahead of their first use.
     */
    public void init() {
        for (int weatherType : WEATHER_KINDS) {
            getScriptBean(getBackgroundScriptName(weatherType, true, true));
            getScriptBean(getBackgroundScriptName(weatherType, true, false));
        }
    }

    /**
     * @param name asset path of the script, one of the BackgroundConstants
     * @return the parsed script, or null when the file is missing or broken
     */
    public synchronized ScriptBean getScriptBean(String name) {
        ScriptBean scriptBean = mScriptBeans.get(name);
        if (scriptBean == null) {
            scriptBean = loadScript(name);
            if (scriptBean != null) {
                mScriptBeans.put(name, scriptBean);
            }
        }
        return scriptBean;
    }

    /**
     * Drawable (or else mipmap) id of the given name in this app, 0 if there is none.
     */
    public int getDrawableId(String name) {
        int id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
        if (id == 0) {
            id = mContext.getResources().getIdentifier(name, "mipmap", mContext.getPackageName());
        }
        return id;
    }

    /**
     * Script of the weather type's kind, grouped as in CityWeatherBackgroundManager.getDefaultBgResId:
     * 1, 2, 10 sunny; 3, 11 cloudy; 4 overcast; 5, 19-22 snowy; 6, 12-14 foggy; 7, 15-18 rainy;
     * 8 thunderstorm; any other type sunny.
     */
    public static String getBackgroundScriptName(int weatherType, boolean isDynamic, boolean isDay) {
        switch (weatherType) {
            case 3:
            case 11:
                return isDynamic ? (isDay ? BackgroundConstants.WEATHER_DYNAMICBACKGROUND_CLOUDY_DAY : BackgroundConstants.WEATHER_DYNAMICBACKGROUND_CLOUDY_NIGHT)
                        : (isDay ? BackgroundConstants.WEATHER_BACKGROUND_CLOUDY_DAY : BackgroundConstants.WEATHER_BACKGROUND_CLOUDY_NIGHT);
            case 4:
                return isDynamic ? (isDay ? BackgroundConstants.WEATHER_DYNAMICBACKGROUND_OVERCAST_DAY : BackgroundConstants.WEATHER_DYNAMICBACKGROUND_OVERCAST_NIGHT)
                        : (isDay ? BackgroundConstants.WEATHER_BACKGROUND_OVERCAST_DAY : BackgroundConstants.WEATHER_BACKGROUND_OVERCAST_NIGHT);
            case 5:
            case 19:
            case 20:
            case 21:
            case 22:
                return isDynamic ? (isDay ? BackgroundConstants.WEATHER_DYNAMICBACKGROUND_SNOWY_DAY : BackgroundConstants.WEATHER_DYNAMICBACKGROUND_SNOWY_NIGHT)
                        : (isDay ? BackgroundConstants.WEATHER_BACKGROUND_SNOWY_DAY : BackgroundConstants.WEATHER_BACKGROUND_SNOWY_NIGHT);
            case 6:
            case 12:
            case 13:
            case 14:
                return isDynamic ? (isDay ? BackgroundConstants.WEATHER_DYNAMICBACKGROUND_FOGGY_DAY : BackgroundConstants.WEATHER_DYNAMICBACKGROUND_FOGGY_NIGHT)
                        : (isDay ? BackgroundConstants.WEATHER_BACKGROUND_FOGGY_DAY : BackgroundConstants.WEATHER_BACKGROUND_FOGGY_NIGHT);
            case 7:
            case 15:
            case 16:
            case 17:
            case 18:
                return isDynamic ? (isDay ? BackgroundConstants.WEATHER_DYNAMICBACKGROUND_RAINY_DAY : BackgroundConstants.WEATHER_DYNAMICBACKGROUND_RAINY_NIGHT)
                        : (isDay ? BackgroundConstants.WEATHER_BACKGROUND_RAINY_DAY : BackgroundConstants.WEATHER_BACKGROUND_RAINY_NIGHT);
            case 8:
                return isDynamic ? (isDay ? BackgroundConstants.WEATHER_DYNAMICBACKGROUND_THUNDERSTORM_DAY : BackgroundConstants.WEATHER_DYNAMICBACKGROUND_THUNDERSTORM_NIGHT)
                        : (isDay ? BackgroundConstants.WEATHER_BACKGROUND_THUNDERSTORM_DAY : BackgroundConstants.WEATHER_BACKGROUND_THUNDERSTORM_NIGHT);
            default:
                return isDynamic ? (isDay ? BackgroundConstants.WEATHER_DYNAMICBACKGROUND_SUNNY_DAY : BackgroundConstants.WEATHER_DYNAMICBACKGROUND_SUNNY_NIGHT)
                        : (isDay ? BackgroundConstants.WEATHER_BACKGROUND_SUNNY_DAY : BackgroundConstants.WEATHER_BACKGROUND_SUNNY_NIGHT);
        }
    }

    private ScriptBean loadScript(String name) {
        InputStream in = null;
        try {
            in = mContext.getAssets().open(name);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            return parseScript(parser, mContext.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads one script (format in the class comment). Throws on an unknown element or attribute,
     * a bad number, a behaviour outside a set, or an image whose first behaviour is not a set.
     */
    public static ScriptBean parseScript(XmlPullParser parser, String packageName) throws Exception {
        ScriptBean script = null;
        ImageFrameBean image = null;
        // open behaviour elements, innermost last
        ArrayList<BehaviorBean> open = new ArrayList<BehaviorBean>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.END_TAG && BEHAVIORS.containsKey(parser.getName())) {
                open.remove(open.size() - 1);
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            Object bean;
            if ("script".equals(tag)) {
                bean = script = new ScriptBean();
                script.mThemePackageName = packageName;
            } else if ("description".equals(tag)) {
                bean = script.mDescriptionBean;
            } else if ("background".equals(tag)) {
                bean = script.mBackgroundBean = new BackgroundBean();
            } else if ("sensorBackground".equals(tag)) {
                bean = script.mSensorBackgroundBean = new BackgroundBean();
            } else if ("foreground".equals(tag)) {
                bean = script.mForegroundBean = new ForegroundBean();
            } else if ("image".equals(tag)) {
                bean = image = "1".equals(parser.getAttributeValue(null, "type")) ? new ImageBean() : new ImageFrameBean();
                script.mImages.add(image);
            } else if ("frame".equals(tag)) {
                FrameBehaviorBean.FrameData frame = new FrameBehaviorBean.FrameData();
                ((FrameBehaviorBean) open.get(open.size() - 1)).mFrames.add(frame);
                bean = frame;
            } else {
                BehaviorBean behavior = BEHAVIORS.get(tag).newInstance();
                if (open.isEmpty()) {
                    image.mSetBehaviorBean = (SetBehaviorBean) behavior;
                } else {
                    ((SetBehaviorBean) open.get(open.size() - 1)).mBehaviors.add(behavior);
                }
                open.add(behavior);
                bean = behavior;
            }
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                setField(bean, parser.getAttributeName(i), parser.getAttributeValue(i));
            }
        }
        return script;
    }

    private static void setField(Object bean, String name, String value) throws Exception {
        String capital = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        Field field;
        try {
            field = bean.getClass().getField(name);
        } catch (NoSuchFieldException e) {
            try {
                field = bean.getClass().getField("m" + capital);
            } catch (NoSuchFieldException e2) {
                field = bean.getClass().getField("mIs" + capital);
            }
        }
        Class<?> type = field.getType();
        if (type == int.class) {
            field.setInt(bean, value.startsWith("#") ? Color.parseColor(value) : Integer.parseInt(value));
        } else if (type == float.class) {
            field.setFloat(bean, Float.parseFloat(value));
        } else if (type == long.class) {
            field.setLong(bean, Long.parseLong(value));
        } else if (type == boolean.class) {
            field.setBoolean(bean, Boolean.parseBoolean(value));
        } else {
            field.set(bean, value);
        }
    }
}
