package a.dongfang.weather.function.setting.module;

/**
 * 通用
 */
public interface ISettingChangeListener {
    /**
     * 设置项目被点击之后的回调
     */
    void onSettingValueChanged(int status);
}
