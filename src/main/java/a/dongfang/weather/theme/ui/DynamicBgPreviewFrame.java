/*
 * Shows a preview of a weather background script inside a DynamicBackgroundView. setDynamicBg
 * turns a weather type, a day/night value and a dynamic flag into a script name and asks the
 * preview manager for that script. It then passes the script to a ScriptToXComponentHelper at the
 * view's current pixel size. The helper reports back through onBuildXComponentFinish, which starts
 * the view and installs the built component. setContentView and setDynamicBackgroundPreviewManager
 * must be called before setDynamicBg, because setDynamicBg uses both.
 */
package a.dongfang.weather.theme.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.function.background.bean.ScriptBean;
import a.dongfang.weather.function.background.module.DynamicBackgroundManager;
import a.dongfang.weather.function.background.module.ScriptToXComponentHelper;
import a.dongfang.weather.function.background.ui.DynamicBackgroundView;
import a.dongfang.weather.mars.XComponent;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class DynamicBgPreviewFrame implements ScriptToXComponentHelper.OnBuildXComponentListener {
    /**动态背后之上的布局*/
    public DynamicBackgroundView mBgLayout = null;
    /**context*/
    public Context mContext = null;
    public ScriptToXComponentHelper mScriptToXComponentHelper;
    public int mCurWeatherType;
    public int mIsDayOrNight;
    public boolean mIsDynamic;
    public DynamicBackgroundPreviewManager mDynamicBackgroundPreviewManager;

    
    public DynamicBgPreviewFrame(Context context) {
        mContext = context;
        // The helper is created once per frame, and this frame registers as its listener, so every
        // finished build comes back to changeXComonent.
        mScriptToXComponentHelper = new ScriptToXComponentHelper(mContext);
        mScriptToXComponentHelper.setOnBuildXComponentListener(this);
    }

    /**
     * 设置内容View;
     * @param contentLayout 被设置的内容View
     */
    public void setContentView(DynamicBackgroundView contentLayout) {
        mBgLayout = contentLayout;
    }
    
    public void setDynamicBackgroundPreviewManager(DynamicBackgroundPreviewManager previewManager) {
        mDynamicBackgroundPreviewManager = previewManager;
    }

    public void setBackgroundColor(int color) {
        mBgLayout.setBackgroundColor(color);
    }

    public View getContentView() {
        return mBgLayout;
    }

    public void setDynamicBg(int index, int dayOrNight, boolean isDynamicBg) {
        // Nothing happens until the view has been laid out, because the component is built at the
        // view's width and height. A call made while the size is zero does not record the request,
        // so a later call with the same arguments still loads.
        if (mBgLayout.getWidth() == 0 || mBgLayout.getHeight() == 0) {
            return;
        }
        // A request that matches the last recorded type, day/night value and flag is ignored. The
        // fields start at 0, 0 and false, so a first request of type 0, value 0, non-dynamic also
        // returns here.
        if (mCurWeatherType == index && mIsDayOrNight == dayOrNight && mIsDynamic == isDynamicBg) {
            return;
        } else {
            // The request is recorded before the script lookup, so a repeat of a request whose
            // script was missing returns at the check above.
            mCurWeatherType = index;
            mIsDayOrNight = dayOrNight;
            mIsDynamic = isDynamicBg;
        }
        String scriptName = getBackgroundScriptName(index, isDynamicBg, dayOrNight);
        ScriptBean scriptBean = mDynamicBackgroundPreviewManager.getScriptBean(scriptName);
        // When the manager has no script under that name, a short toast is shown and the manager
        // is asked to fetch the script.
        if (scriptBean == null) {
            Toast.makeText(mContext, R.string.fail_change_background, Toast.LENGTH_SHORT).show();
            // 补充下载
            mDynamicBackgroundPreviewManager.replenishLoadingGg(scriptName);
            return;
        }
        mScriptToXComponentHelper.startLoadComponent(scriptBean, mBgLayout.getWidth(), mBgLayout.getHeight());
    }
    
    @Override
    public void onBuildXComponentFinish(XComponent xComponent, ScriptBean scriptBean, int weatherType, int dayOrNight) {
        changeXComonent(xComponent);
    }

    private void changeXComonent(XComponent xComponent) {
        // A null component is ignored, so the background that is already showing stays in place.
        if (xComponent != null) {
            mBgLayout.onStart();
            mBgLayout.setXComponent(xComponent, true);
        }
    }

    public void release() {
        mBgLayout.release();
    }

    /**
     * 根据天气类型获取动态背景脚本名
     * @param type 天气类型
     * @param isDynamic 是否是主题自带动态背景
     * @param dayOrNight 为0或1时按白天处理
     * @return 背景脚本名
     */
    private String getBackgroundScriptName(int type, boolean isDynamic, int dayOrNight) {
        // Both 0 and 1 count as day, and any other value counts as night. For example, 2 gives
        // isDay false.
        boolean isDay = dayOrNight == 1 || dayOrNight == 0;
        return DynamicBackgroundManager.getBackgroundScriptName(type, isDynamic, isDay);
    }
}
