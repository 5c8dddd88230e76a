/*
 * Plain Gson-mapped holder for one autocomplete result: each field takes the JSON key named in its
 * SerializedName, and the nested Country and AdministrativeArea objects are parsed into the two
 * static inner beans. Fields are public and can also be reached through getters and setters, which
 * only read or assign the field with no checks.
 */
package a.dongfang.weather.function.location.bean;

import com.google.gson.annotations.SerializedName;

public class AutoCompleteBean {

    /**
     * Gson matches these keys by exact case, so "Version" must match the response as written;
     * renaming the Java field is harmless because the annotation fixes the key.
     */
    @SerializedName("Version")
    public int        mVersion;
    @SerializedName("Key")
    public String     mKey;
    @SerializedName("Type")
    public String     mType;
    @SerializedName("Rank")
    public int        mRank;
    @SerializedName("LocalizedName")
    public String     mLocalizedName;
    /**
     * Gson leaves this null when the JSON has no "Country" object, so callers of getCountry must
     * handle null.
     */
    @SerializedName("Country")
    public CountryBean mCountry;
    @SerializedName("AdministrativeArea")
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
     * The nested beans do not override toString, so mCountry and mAdministrativeArea print in
     * their default Object form (class name and hash), not as their ID or name.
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
     * Has the same two keys as CountryBean; Gson fills it from the nested AdministrativeArea
     * object.
     */
    public static class AdministrativeAreaBean {

        @SerializedName("ID")
        public String mID;
        @SerializedName("LocalizedName")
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

        @SerializedName("ID")
        public String mID;
        @SerializedName("LocalizedName")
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
