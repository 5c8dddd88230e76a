package a.dongfang.weather.function.location.bean;

import O00000oO.O0000OoO.O00000o0.O000000o.O00000o0_2;

/**
 * One auto-complete entry with a nested country and administrative area. The fields are public,
 * and the accessors only read or write them.
 */
public class AutoCompleteBean {

    /**
     * The annotation strings use a different case from the field names ("Key" against mKey). Keep
     * these strings when renaming fields.
     */
    @O00000o0_2("Version")
    public int        mVersion;
    @O00000o0_2("Key")
    public String     mKey;
    @O00000o0_2("Type")
    public String     mType;
    @O00000o0_2("Rank")
    public int        mRank;
    @O00000o0_2("LocalizedName")
    public String     mLocalizedName;
    @O00000o0_2("Country")
    public CountryBean mCountry;
    @O00000o0_2("AdministrativeArea")
    public AdministrativeAreaBean mAdministrativeArea;

    public AdministrativeAreaBean getAdministrativeArea() {
        return mAdministrativeArea;
    }

    public CountryBean getCountry() {
        return mCountry;
    }

    public String getKey() {
        return mKey;
    }

    public String getLocalizedName() {
        return mLocalizedName;
    }

    public int getRank() {
        return mRank;
    }

    public String getType() {
        return mType;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setAdministrativeArea(AdministrativeAreaBean administrativeArea) {
        mAdministrativeArea = administrativeArea;
    }

    public void setCountry(CountryBean country) {
        mCountry = country;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setLocalizedName(String localizedName) {
        mLocalizedName = localizedName;
    }

    public void setRank(int rank) {
        mRank = rank;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    /**
     * The nested beans have no toString of their own, so they print as class name plus hash code.
     */
    @Override
    public String toString() {
        return "AutoCompleteBean{" +
                "mVersion=" + mVersion +
                ", mKey='" + mKey + '\'' +
                ", mType='" + mType + '\'' +
                ", mRank=" + mRank +
                ", mLocalizedName='" + mLocalizedName + '\'' +
                ", mCountry=" + mCountry +
                ", mAdministrativeArea=" + mAdministrativeArea +
                '}';
    }

    /**
     * Same shape as CountryBean, but a separate type. Each keeps its own annotated fields.
     */
    public static class AdministrativeAreaBean {

        @O00000o0_2("ID")
        public String mID;
        @O00000o0_2("LocalizedName")
        public String mLocalizedName;

        public String getID() {
            return mID;
        }

        public String getLocalizedName() {
            return mLocalizedName;
        }

        public void setID(String ID) {
            mID = ID;
        }

        public void setLocalizedName(String localizedName) {
            mLocalizedName = localizedName;
        }

    }

    public static class CountryBean {

        @O00000o0_2("ID")
        public String mID;
        @O00000o0_2("LocalizedName")
        public String mLocalizedName;

        public String getID() {
            return mID;
        }

        public String getLocalizedName() {
            return mLocalizedName;
        }

        public void setID(String ID) {
            mID = ID;
        }

        public void setLocalizedName(String localizedName) {
            mLocalizedName = localizedName;
        }

    }


}
