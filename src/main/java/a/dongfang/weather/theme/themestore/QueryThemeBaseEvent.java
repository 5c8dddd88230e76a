package a.dongfang.weather.theme.themestore;

/**
 * 主题与广告基础类
 */
public class QueryThemeBaseEvent {
}
