package a.dongfang.weather.function.weather.bean;

/**
 * One life index of today. ID: 0 ultraviolet, 1 comfort, 2 car washing, 3 cold risk; the life-index
 * page's indexes: 40 driving, -3 flight, 11 sailing, 29 outdoor, 15 ski, 24 barbecue, 25 cold,
 * 21 arthritis, 30 headache.
 */
public class TipsBean {

    /**
     * The index text shown, e.g. "较适宜".
     */
    public String mCategory;
    public String mName;
    public int mID;

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getID() {
        return mID;
    }

    public void setID(int ID) {
        mID = ID;
    }
}
