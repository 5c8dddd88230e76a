/*
 * Event object carrying a scroll distance and an isUp direction flag, each exposed through a plain
 * getter and setter.
 */
package a.dongfang.weather.function.main;

public class TranslationYEvent {
    public int value;// 滑动时已滑距离
    public boolean isUp;

    public int getValue() {
        return value;
    }

    public boolean isUp() {
        return isUp;
    }

    public void setUp(boolean up) {
        isUp = up;
    }
    public void setValue(int value) {
        this.value = value;
    }
}
