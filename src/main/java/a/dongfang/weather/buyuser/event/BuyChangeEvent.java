/*
 * Carries no data, so receivers can react only to its type.
 */
package a.dongfang.weather.buyuser.event;

/**
 * 订阅状态改变
 */
public class BuyChangeEvent {

    public BuyChangeEvent() {
    }
}
