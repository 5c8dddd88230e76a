package a.dongfang.weather.theme.themestore;

/**
 * 更新tabTitle事件
 */
public class OnUpdateTabTitleEvent {
}
