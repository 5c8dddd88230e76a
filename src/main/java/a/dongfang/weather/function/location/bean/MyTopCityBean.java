package a.dongfang.weather.function.location.bean;

/**
 * A city of the bundled top-city list (res/raw/topcity.json).
 */
public class MyTopCityBean {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
