package a.dongfang.weather.ui.viewinterface;

/**
 *
 *
 * UI界面的接口,之间的交互使用接口隔离了。
 *
 */

public interface BaseViewInterface {



}
