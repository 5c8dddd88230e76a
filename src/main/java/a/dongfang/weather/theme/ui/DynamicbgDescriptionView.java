/*
 * Represents one page of the background preview. It stores the weather type and day/night value
 * given to initDynamicBgInfo and turns them into a caption. Types 2 to 8 each map to a weather
 * string followed by a space and a day or night word. Any other type gives an empty caption.
 */
package a.dongfang.weather.theme.ui;

import a.dongfang.weather.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 动态背后描述view
 */
public class DynamicbgDescriptionView extends LinearLayout {
    
    public Context mContext = null;
    public int mDynamicBgType;
    /**
     * 1 means day and 2 means night. Any other value gives no day or night word in the caption.
     */
    public int mIsDayOrNight;

    public DynamicbgDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public int getDynamicBgType() {
        return mDynamicBgType;
    }
    
    public int getDayOrNight() {
        return mIsDayOrNight;
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
    
    public void initDynamicBgInfo(int type, int timeOfDay) {
        mDynamicBgType = type;
        mIsDayOrNight = timeOfDay;
    }

    public String getDesciption() {
        String txt = "";
        // For example, type 7 with value 2 gives the rainy string, a space and the night string.
        // Type 7 with value 0 gives the rainy string followed by a trailing space, because the
        // day/night word is empty. Types 1 or 9 give "".
        switch (mDynamicBgType) {
            case 2:
                txt = mContext.getString(R.string.dynamicbg_preview_sunny) + " " 
                       + getDayOrNightDescription(mIsDayOrNight);
                break;
            case 3:
                txt = mContext.getString(R.string.dynamicbg_preview_cloudy) + " " 
                        + getDayOrNightDescription(mIsDayOrNight);
                break;
            case 4:
                txt = mContext.getString(R.string.dynamicbg_preview_overcast) + " " 
                        + getDayOrNightDescription(mIsDayOrNight);
                break;
            case 5:
                txt = mContext.getString(R.string.dynamicbg_preview_Snowy) + " " 
                        + getDayOrNightDescription(mIsDayOrNight);
                break;
            case 6:
                txt = mContext.getString(R.string.dynamicbg_preview_foggy) + " " 
                        + getDayOrNightDescription(mIsDayOrNight);
                break;
            case 7:
                txt = mContext.getString(R.string.dynamicbg_preview_rainy) + " " 
                        + getDayOrNightDescription(mIsDayOrNight);
                break;
            case 8:
                txt = mContext.getString(R.string.dynamicbg_preview_thunder) + " " 
                        + getDayOrNightDescription(mIsDayOrNight);
                break;
            default:
                txt = "";
        }
        return txt;
    }

    /**
     * 获取白天或夜晚的描述, 1:白天 2:夜晚
     */
    private String getDayOrNightDescription(int IsDayOrNight) {
        // Here 0 produces no word, while DynamicBgPreviewFrame treats 0 as day when it picks a
        // script name.
        switch (IsDayOrNight) {
            case 1:
                return mContext.getString(R.string.day);
            case 2:
                return mContext.getString(R.string.night);
            default:
                return "";
        }
    }
}
