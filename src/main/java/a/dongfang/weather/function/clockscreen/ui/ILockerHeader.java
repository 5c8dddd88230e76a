package a.dongfang.weather.function.clockscreen.ui;

import android.view.View;

/**-------------------------------------------------------------------
 * Description ： 自定义上屏
 *------ --------------------------------------------------------------
 */
public interface ILockerHeader extends ILightHeader {

    /**
     * 初始化
     */
    void init();

    /**
     * 设置header渲染
     * @param view
     * @param height
     */
    void setHeaderView(View view, int height);

    /**
     * 开始
     */
    void start();

    /**
     * 停止
     */
    void stop();

    /**
     * 设置显示时间
     * @param time
     */
    void setDisplayTime(String time);

    /**
     * 设置显示数据
     * @param data 显示数据
     */
    void setDisplayData(String data);

    /**
     * 销毁
     */
    void destroy();

    /**
     * 设置header交互监听
     * @param headerListener
     */
    void setHeaderListener(HeaderListener headerListener);

    /**
     * 更新内存占用
     */
    float updateMem();

    /**
     * header交互监听
     */
    interface HeaderListener {

        /**
         * Callbacks from the header to its host, registered through setHeaderListener.
         */
        void onCLickClean();

        /**
         * The state and the success of the switch come as separate flags, so a failed switch can
         * be reported too.
         */
        void onFlashLightStateChange(boolean isOn, boolean isSuccess);
    }

    void displayAlpha(float alpha);
}
