package a.dongfang.weather.function.background.bean;

/**
 * Scene description of a script. The design height is always 800; the width is given here.
 */
public class DescriptionBean {
    public float mSceneWidth = 480;

    public float getSceneWidth() {
        return mSceneWidth;
    }
}
