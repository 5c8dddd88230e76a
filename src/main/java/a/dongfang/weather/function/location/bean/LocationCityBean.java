/*
 * Holds one location record parsed from JSON by Gson, with each @SerializedName naming the key a
 * field is filled from and the nested static classes mirroring nested JSON objects: administrative
 * area, country, region, supplemental areas, time zone, and position with elevation in two unit
 * systems. Data comes in through Gson or the setters and goes out through the getters, and no
 * value is checked on the way. Only getAdministrativeArea and getTimeZone create and keep an empty
 * nested object when the JSON lacked one, so callers can chain calls on them, while every other
 * nested getter can return null. getLocalizedName, here and on AdministrativeAreaBean, falls back
 * to the English name when the localized one is null or empty.
 */
package a.dongfang.weather.function.location.bean;

import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import java.util.List;

/**
 * Fields are public, so code that reads them directly skips the lazy defaults and the name
 * fallback that the getters add.
 */
public class LocationCityBean {

    /**
     * Stays null when the JSON has no "AdministrativeArea" key; only the getter replaces that
     * null.
     */
    @SerializedName("AdministrativeArea")
    public AdministrativeAreaBean mAdministrativeArea;
    @SerializedName("Country")
    public CountryBean mCountry;
    @SerializedName("DataSets")
    public List<String> mDataSets;
    @SerializedName("EnglishName")
    public String mEnglishName;
    @SerializedName("GeoPosition")
    public GeoPositionBean mGeoPosition;
    /**
     * Gson leaves an absent key at the Java default, so a missing "IsAlias" reads as false.
     */
    @SerializedName("IsAlias")
    public boolean mIsAlias;
    @SerializedName("Key")
    public String mKey;
    @SerializedName("LocalizedName")
    public String mLocalizedName;
    @SerializedName("PrimaryPostalCode")
    public String mPrimaryPostalCode;
    /**
     * An absent "Rank" leaves 0, which cannot be told apart from a real rank of 0.
     */
    @SerializedName("Rank")
    public int mRank;
    @SerializedName("Region")
    public RegionBean mRegion;
    /**
     * Null when the key is absent; the getter passes the null through rather than an empty list.
     */
    @SerializedName("SupplementalAdminAreas")
    public List<SupplementalAdminAreasBean> mSupplementalAdminAreas;
    @SerializedName("TimeZone")
    public TimeZoneBean mTimeZone;
    @SerializedName("Type")
    public String mType;
    @SerializedName("Version")
    public int mVersion;

    /**
     * Writes to the object during a read: with no "AdministrativeArea" in the JSON, the first call
     * stores a new empty bean and later calls return that same instance. All its fields are null
     * or 0, so its getLocalizedName returns null.
     */
    public AdministrativeAreaBean getAdministrativeArea() {
        if(null == mAdministrativeArea){
            mAdministrativeArea = new AdministrativeAreaBean();
        }
        return mAdministrativeArea;
    }

    /**
     * Unlike the administrative area and time zone getters, this one returns null when the JSON
     * had no "Country".
     */
    public CountryBean getCountry() {
        return mCountry;
    }

    public List<String> getDataSets() {
        return mDataSets;
    }

    public String getEnglishName() {
        return mEnglishName;
    }

    public GeoPositionBean getGeoPosition() {
        return mGeoPosition;
    }

    /**
     * The doubled "Is" comes from prefixing the JSON key "IsAlias" with the boolean getter prefix.
     */
    public boolean isIsAlias() {
        return mIsAlias;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * TextUtils.isEmpty counts both null and "" as empty. For example, LocalizedName "" with
     * EnglishName "Paris" yields "Paris", and when both are absent the result is null.
     */
    public String getLocalizedName() {
        if(TextUtils.isEmpty(mLocalizedName)){
            return mEnglishName;
        }
        return mLocalizedName;
    }

    public String getPrimaryPostalCode() {
        return mPrimaryPostalCode;
    }

    public int getRank() {
        return mRank;
    }

    public RegionBean getRegion() {
        return mRegion;
    }

    public List<SupplementalAdminAreasBean> getSupplementalAdminAreas() {
        return mSupplementalAdminAreas;
    }

    /**
     * Same lazy pattern as getAdministrativeArea. A created TimeZoneBean has offset 0.0 and
     * daylight saving false, so a record without "TimeZone" reads as a zero offset.
     */
    public TimeZoneBean getTimeZone() {
        if(null == mTimeZone){
            mTimeZone = new TimeZoneBean();
        }
        return mTimeZone;
    }

    public String getType() {
        return mType;
    }

    public int getVersion() {
        return mVersion;
    }

    /**
     * Passing null clears the field, and the next getAdministrativeArea call then creates a fresh
     * empty bean.
     */
    public void setAdministrativeArea(AdministrativeAreaBean AdministrativeArea) {
        this.mAdministrativeArea = AdministrativeArea;
    }

    public void setCountry(CountryBean Country) {
        this.mCountry = Country;
    }

    public void setDataSets(List<String> DataSets) {
        this.mDataSets = DataSets;
    }

    public void setEnglishName(String EnglishName) {
        this.mEnglishName = EnglishName;
    }

    public void setGeoPosition(GeoPositionBean GeoPosition) {
        this.mGeoPosition = GeoPosition;
    }

    public void setIsAlias(boolean IsAlias) {
        this.mIsAlias = IsAlias;
    }

    public void setKey(String Key) {
        this.mKey = Key;
    }

    public void setLocalizedName(String LocalizedName) {
        this.mLocalizedName = LocalizedName;
    }

    public void setPrimaryPostalCode(String PrimaryPostalCode) {
        this.mPrimaryPostalCode = PrimaryPostalCode;
    }

    public void setRank(int Rank) {
        this.mRank = Rank;
    }

    public void setRegion(RegionBean Region) {
        this.mRegion = Region;
    }

    public void setSupplementalAdminAreas(List<SupplementalAdminAreasBean> SupplementalAdminAreas) {
        this.mSupplementalAdminAreas = SupplementalAdminAreas;
    }

    /**
     * Passing null here likewise makes the next getTimeZone call create a fresh empty bean.
     */
    public void setTimeZone(TimeZoneBean TimeZone) {
        this.mTimeZone = TimeZone;
    }

    public void setType(String Type) {
        this.mType = Type;
    }

    public void setVersion(int Version) {
        this.mVersion = Version;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so it never triggers lazy creation and prints the raw
        // localized name without the English fallback. Nested beans without their own toString
        // print in Object's default class-and-hash form; only SupplementalAdminAreasBean elements
        // print readably.
        return "LocationCityBean{" +
                "mVersion=" + mVersion +
                ", mKey='" + mKey + '\'' +
                ", mType='" + mType + '\'' +
                ", mRank=" + mRank +
                ", mLocalizedName='" + mLocalizedName + '\'' +
                ", mEnglishName='" + mEnglishName + '\'' +
                ", mPrimaryPostalCode='" + mPrimaryPostalCode + '\'' +
                ", mRegion=" + mRegion +
                ", mCountry=" + mCountry +
                ", mAdministrativeArea=" + mAdministrativeArea +
                ", mTimeZone=" + mTimeZone +
                ", mGeoPosition=" + mGeoPosition +
                ", mIsAlias=" + mIsAlias +
                ", mSupplementalAdminAreas=" + mSupplementalAdminAreas +
                ", mDataSets=" + mDataSets +
                '}';
    }

    /**
     * Nested "AdministrativeArea" object; this is the only nested bean whose localized name falls
     * back to English.
     */
    public static class AdministrativeAreaBean {
        @SerializedName("CountryID")
        public String mCountryID;
        @SerializedName("EnglishName")
        public String mEnglishName;
        @SerializedName("EnglishType")
        public String mEnglishType;
        @SerializedName("ID")
        public String mID;
        /**
         * Absent "Level" leaves 0.
         */
        @SerializedName("Level")
        public int mLevel;
        @SerializedName("LocalizedName")
        public String mLocalizedName;
        @SerializedName("LocalizedType")
        public String mLocalizedType;

        public String getCountryID() {
            return mCountryID;
        }

        public String getEnglishName() {
            return mEnglishName;
        }

        public String getEnglishType() {
            return mEnglishType;
        }

        public String getID() {
            return mID;
        }

        public int getLevel() {
            return mLevel;
        }

        /**
         * Same fallback as the outer getLocalizedName: null or "" gives mEnglishName, which may
         * itself be null.
         */
        public String getLocalizedName() {
            if(TextUtils.isEmpty(mLocalizedName)){
                return mEnglishName;
            }
            return mLocalizedName;
        }

        public String getLocalizedType() {
            return mLocalizedType;
        }

        public void setCountryID(String CountryID) {
            this.mCountryID = CountryID;
        }

        public void setEnglishName(String EnglishName) {
            this.mEnglishName = EnglishName;
        }

        public void setEnglishType(String EnglishType) {
            this.mEnglishType = EnglishType;
        }

        public void setID(String ID) {
            this.mID = ID;
        }

        public void setLevel(int Level) {
            this.mLevel = Level;
        }

        public void setLocalizedName(String LocalizedName) {
            this.mLocalizedName = LocalizedName;
        }

        public void setLocalizedType(String LocalizedType) {
            this.mLocalizedType = LocalizedType;
        }
    }

    /**
     * Nested "Country" object; its getLocalizedName returns the stored value as is, even if it is
     * empty.
     */
    public static class CountryBean {
        @SerializedName("EnglishName")
        public String mEnglishName;
        @SerializedName("ID")
        public String mID;
        @SerializedName("LocalizedName")
        public String mLocalizedName;

        public String getEnglishName() {
            return mEnglishName;
        }

        public String getID() {
            return mID;
        }

        public String getLocalizedName() {
            return mLocalizedName;
        }

        public void setEnglishName(String EnglishName) {
            this.mEnglishName = EnglishName;
        }

        public void setID(String ID) {
            this.mID = ID;
        }

        public void setLocalizedName(String LocalizedName) {
            this.mLocalizedName = LocalizedName;
        }
    }

    /**
     * Nested "Region" object, with the same three fields as CountryBean and no name fallback.
     */
    public static class RegionBean {
        @SerializedName("EnglishName")
        public String mEnglishName;
        @SerializedName("ID")
        public String mID;
        @SerializedName("LocalizedName")
        public String mLocalizedName;

        public String getEnglishName() {
            return mEnglishName;
        }

        public String getID() {
            return mID;
        }

        public String getLocalizedName() {
            return mLocalizedName;
        }

        public void setEnglishName(String EnglishName) {
            this.mEnglishName = EnglishName;
        }

        public void setID(String ID) {
            this.mID = ID;
        }

        public void setLocalizedName(String LocalizedName) {
            this.mLocalizedName = LocalizedName;
        }
    }

    /**
     * One element of the "SupplementalAdminAreas" array; it is the only nested class that
     * overrides toString.
     */
    public static class SupplementalAdminAreasBean {
        @SerializedName("EnglishName")
        public String mEnglishName;
        @SerializedName("Level")
        public int mLevel;
        @SerializedName("LocalizedName")
        public String mLocalizedName;

        public String getEnglishName() {
            return mEnglishName;
        }

        public int getLevel() {
            return mLevel;
        }

        public String getLocalizedName() {
            return mLocalizedName;
        }

        public void setEnglishName(String EnglishName) {
            this.mEnglishName = EnglishName;
        }

        public void setLevel(int Level) {
            this.mLevel = Level;
        }

        public void setLocalizedName(String LocalizedName) {
            this.mLocalizedName = LocalizedName;
        }

        @Override
        public String toString() {
            return "SupplementalAdminAreasBean{" +
                    "mLevel=" + mLevel +
                    ", mLocalizedName='" + mLocalizedName + '\'' +
                    ", mEnglishName='" + mEnglishName + '\'' +
                    '}';
        }
    }

    /**
     * Nested "TimeZone" object; each of its getters returns the stored value unchanged.
     */
    public static class TimeZoneBean {
        @SerializedName("Code")
        public String mCode;
        /**
         * A double, so a half- or quarter-hour offset such as 5.5 parses.
         */
        @SerializedName("GmtOffset")
        public double mGmtOffset;
        @SerializedName("IsDaylightSaving")
        public boolean mIsDaylightSaving;
        @SerializedName("Name")
        public String mName;
        /**
         * Kept as the raw JSON string; nothing here parses it as a time.
         */
        @SerializedName("NextOffsetChange")
        public String mNextOffsetChange;

        public String getCode() {
            return mCode;
        }

        public double getGmtOffset() {
            return mGmtOffset;
        }

        public String getName() {
            return mName;
        }

        public String getNextOffsetChange() {
            return mNextOffsetChange;
        }

        public boolean isIsDaylightSaving() {
            return mIsDaylightSaving;
        }

        public void setCode(String Code) {
            this.mCode = Code;
        }

        public void setGmtOffset(double GmtOffset) {
            this.mGmtOffset = GmtOffset;
        }

        public void setIsDaylightSaving(boolean IsDaylightSaving) {
            this.mIsDaylightSaving = IsDaylightSaving;
        }

        public void setName(String Name) {
            this.mName = Name;
        }

        public void setNextOffsetChange(String NextOffsetChange) {
            this.mNextOffsetChange = NextOffsetChange;
        }
    }

    /**
     * Nested "GeoPosition" object. An absent "Latitude" or "Longitude" leaves 0.0, which looks the
     * same as a real coordinate of zero.
     */
    public static class GeoPositionBean {
        /**
         * Null when the JSON has no "Elevation"; the getter does not create one.
         */
        @SerializedName("Elevation")
        public ElevationBean mElevation;
        @SerializedName("Latitude")
        public double mLatitude;
        @SerializedName("Longitude")
        public double mLongitude;

        public ElevationBean getElevation() {
            return mElevation;
        }

        public double getLatitude() {
            return mLatitude;
        }

        public double getLongitude() {
            return mLongitude;
        }

        public void setElevation(ElevationBean Elevation) {
            this.mElevation = Elevation;
        }

        public void setLatitude(double Latitude) {
            this.mLatitude = Latitude;
        }

        public void setLongitude(double Longitude) {
            this.mLongitude = Longitude;
        }

        /**
         * Carries one height in two unit systems, each as its own bean with unit text, unit type
         * and value.
         */
        public static class ElevationBean {
            @SerializedName("Imperial")
            public ImperialBean mImperial;
            @SerializedName("Metric")
            public MetricBean mMetric;

            public ImperialBean getImperial() {
                return mImperial;
            }

            public MetricBean getMetric() {
                return mMetric;
            }

            public void setImperial(ImperialBean Imperial) {
                this.mImperial = Imperial;
            }

            public void setMetric(MetricBean Metric) {
                this.mMetric = Metric;
            }

            /**
             * Imperial reading of the elevation.
             */
            public static class ImperialBean {
                @SerializedName("Unit")
                public String mUnit;
                @SerializedName("UnitType")
                public int mUnitType;
                /**
                 * An int, so only whole-number JSON values parse; Gson rejects a number with a
                 * non-zero fraction for an int field.
                 */
                @SerializedName("Value")
                public int mValue;

                public String getUnit() {
                    return mUnit;
                }

                public int getUnitType() {
                    return mUnitType;
                }

                public int getValue() {
                    return mValue;
                }

                public void setUnit(String Unit) {
                    this.mUnit = Unit;
                }

                public void setUnitType(int UnitType) {
                    this.mUnitType = UnitType;
                }

                public void setValue(int Value) {
                    this.mValue = Value;
                }
            }

            /**
             * Metric reading of the elevation, with the same fields and the same int limit as
             * ImperialBean.
             */
            public static class MetricBean {
                @SerializedName("Unit")
                public String mUnit;
                @SerializedName("UnitType")
                public int mUnitType;
                @SerializedName("Value")
                public int mValue;

                public String getUnit() {
                    return mUnit;
                }

                public int getUnitType() {
                    return mUnitType;
                }

                public int getValue() {
                    return mValue;
                }

                public void setUnit(String Unit) {
                    this.mUnit = Unit;
                }

                public void setUnitType(int UnitType) {
                    this.mUnitType = UnitType;
                }

                public void setValue(int Value) {
                    this.mValue = Value;
                }
            }
        }
    }
}
