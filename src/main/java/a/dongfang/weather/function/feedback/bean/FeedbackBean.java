package a.dongfang.weather.function.feedback.bean;

/**
 * What the feedback form collects: the city text, the key of a city picked from the list (empty
 * when typed by hand) and the description.
 */
public class FeedbackBean {
    public String mCity;
    public String mCityId;
    public String mContent;

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public String getCityId() {
        return mCityId;
    }

    public void setCityId(String cityId) {
        this.mCityId = cityId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }
}
