package a.dongfang.weather.function.lockscreen.ui;

/**
 * View side of the lock screen search; the presenter calls nothing on it.
 */
public interface IALSSearchInterface {
}
