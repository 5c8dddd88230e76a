package a.dongfang.weather.function.setting.proxy;

import android.content.res.Configuration;

/**
 * 设置中心所有Item处理接口
 */
public interface ISettingHandle {


    /**处理点击事件**/
    void handleClick();

    /**handleLoadData-处理加载页面事件**/
    void handleLoadData();

    /**处理屏幕切换事件**/
    void handleConfigurationChanged(Configuration newConfig);

    /**处理暂停事件**/
    void handlePause();

    /**处理销毁事件**/
    void handleDestroy();
}
