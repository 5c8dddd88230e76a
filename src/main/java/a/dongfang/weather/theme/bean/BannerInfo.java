package a.dongfang.weather.theme.bean;

import java.io.Serializable;

/**
 * The banner data of a module, kept as received.
 */
public class BannerInfo implements Serializable {

    public static final long serialVersionUID = 1L;

    public String mContent;

    public void parseJSON(String content) {
        mContent = content;
    }
}
