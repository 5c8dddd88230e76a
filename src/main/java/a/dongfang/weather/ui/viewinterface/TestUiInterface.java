package a.dongfang.weather.ui.viewinterface;

/**
 * 描述：针对的test界面接口。
 */

public interface TestUiInterface extends BaseViewInterface{

    /**
     * 刷新UI示例
     * @param data 数据
     */
    void refreshUi(Object data);

}
