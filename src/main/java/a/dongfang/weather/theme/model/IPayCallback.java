package a.dongfang.weather.theme.model;

/**
 * Outcome of a purchase check: success lets the paid action go on.
 */
public interface IPayCallback {

    void success();

    void fail();
}
