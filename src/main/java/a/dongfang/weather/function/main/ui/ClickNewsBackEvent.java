package a.dongfang.weather.function.main.ui;

/**
 * 点击返回啊
 */
public class ClickNewsBackEvent {
    
}
