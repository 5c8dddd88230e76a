package a.dongfang.weather.function.setting.module;

import a.dongfang.weather.function.setting.bean.LanguageBean;

/**
 * 语言
 */
public interface OnLanguageInterface {
    /**
     * 设置语言被选中之后的回调
     */
    void onSettingLanguageSelected(String languageCode, String languageName, String languagePackage);

    /**
     * 下载
     */
    void onDownLoadTask(LanguageBean bean);
}
